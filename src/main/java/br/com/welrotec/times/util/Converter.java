/*
 * Multiplies dp by the system display density and rounds: 10dp at 1.5 gives 15 px.
 */
package br.com.welrotec.times.util;

import android.content.res.Resources;

public class Converter {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
