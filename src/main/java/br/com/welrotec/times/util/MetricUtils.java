/*
 * Converts density-independent pixels to physical pixels with the current display metrics.
 */
package br.com.welrotec.times.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class MetricUtils {

    /**
     * For example, 16 dp at density 2.0 gives 32.0 px.
     */
    public static float dpToPx(Context context, int dpValue) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, r.getDisplayMetrics());
    }

}
