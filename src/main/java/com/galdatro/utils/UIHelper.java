/*
 * Static screen and keyboard helpers, plus one typeface cached for the whole process.
 */
package com.galdatro.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UIHelper {

    private static Typeface face;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The app's typeface, read once from assets/fonts/fa.ttf.
     */
    public static Typeface getFace(Context context) {
        // Cached in a static field so the asset is read once rather than by every text view. A
        // missing asset makes createFromAsset throw here.
        if (face == null)
            face = Typeface.createFromAsset(context.getAssets(), "fonts/fa.ttf");
        return face;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token selects which window's keyboard is closed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
