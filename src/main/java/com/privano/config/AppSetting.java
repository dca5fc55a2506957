/*
 * Creates the app's folder on external storage: getAppDir makes an outer folder, then a same-named
 * folder inside it, and returns the inner path.
 */
package com.privano.config;

import android.os.Environment;

import com.galdatro.domain.Market;

import java.io.File;

public class AppSetting {


    private final String GALDATRO_DIR = Environment.getExternalStorageDirectory() + "/avalent";
    private final String APP_DIR = GALDATRO_DIR + "/avalent";

    public static final String DOMAIN = "https://app-host.example";

    public static Market MARKET_TYPE = Market.Galdatro;

    public String getAppDir() {

        // mkdir makes only one level, so the outer folder must exist first; its result is ignored.
        File dorfakDir = new File(GALDATRO_DIR);
        if (!dorfakDir.exists()) {
            dorfakDir.mkdir();
        }

        File appDir = new File(APP_DIR);

        if (!appDir.exists()) {
            appDir.mkdir();
        }

        return APP_DIR;
    }

}
