/*
 * Loads a drawable and tints it with a colour resource using SRC_IN, which keeps the drawable's
 * shape and replaces its colours.
 */
package br.com.welrotec.times.util;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    @SuppressWarnings("deprecation")
    public static Drawable getTintedDrawable(Resources res, int drawableRes, int colorRes) {
        // mutate gives this drawable its own state, so the filter does not reach other drawables
        // loaded from the same resource.
        Drawable drawable = res.getDrawable(drawableRes).mutate();
        drawable.setColorFilter(res.getColor(colorRes), PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
