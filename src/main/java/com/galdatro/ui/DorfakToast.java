/*
 * Shows a string resource as a short toast, unlike the activity's long ones.
 */
package com.galdatro.ui;

import android.content.Context;
import android.widget.Toast;

public class DorfakToast {

    public static void show(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
