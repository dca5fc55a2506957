/*
 * Converts density-independent pixels to rounded pixels; for example, 8dp at density 2 gives 16px.
 */
package com.galdatro.utils;

import android.content.Context;

public class Convertor {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
