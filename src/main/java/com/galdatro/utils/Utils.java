package com.galdatro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.WindowManager;

import com.galdatro.domain.Market;

public class Utils {

    public static void showStatusBar(Activity activity, boolean show) {
        if (show)
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The installed version code, or 0 when the package can't be read.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Records an error of the app in the system log, whatever the build type.
     */
    public static void saveLog(Context context, Market market, String tag, String packageName, String message) {
        Log.e(tag, market.name() + " " + packageName + ": " + message);
    }
}
