/*
 * Shows an animated splash screen, then gates app start on four runtime permissions and a server
 * handshake. The end of the logo animation triggers the permission check. Once every permission is
 * held, whether already granted or granted at the system prompt, loadApp posts the stored token,
 * app version and market to the server. The reply decides whether to show a message, offer an
 * update, log the user out, close, or cache profile values in Persistence and move to
 * MainActivity. Network or parsing failures lead to a retry dialog that runs the request again.
 */
package com.privano;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.privano.config.AppSetting;
import com.privano.data.Persistence;
import com.privano.domain.LoadApplication;
import com.privano.infrastructure.Constant;
import com.galdatro.DorfakActivity;
import com.galdatro.network.volley.RequestHelper;
import com.galdatro.network.volley.ResponseListener;
import com.galdatro.ui.materialdialog.MaterialDialog;
import com.galdatro.utils.LogHelper;
import com.galdatro.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends DorfakActivity {

    private TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4;
    private ImageView imgLogo;
    /**
     * Ties the prompt in requestPermission to the check in onRequestPermissionsResult; results
     * arriving with any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 6548;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Utils.showStatusBar(SplashActivity.this, false);


        imgLogo = findViewById(R.id.imgLogo);
        tvTitle1 = findViewById(R.id.tvTitle1);
        // Each of the four titles loads its typeface from the asset file separately; if the asset
        // path is missing from the package, createFromAsset throws and onCreate fails.
        tvTitle1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arahala.ttf"));
        tvTitle2 = findViewById(R.id.tvTitle2);
        tvTitle2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arahala.ttf"));
        tvTitle3 = findViewById(R.id.tvTitle3);
        tvTitle3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arahala.ttf"));
        tvTitle4 = findViewById(R.id.tvTitle4);
        tvTitle4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arahala.ttf"));
        // Must run after the views are bound, because setAnim uses these fields.
        setAnim();
    }

    private void setAnim() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.move_down_anim);
        imgLogo.startAnimation(anim);
        // One Animation instance is shared by all four titles so they move in step; only the logo
        // animation gets a listener.
        Animation titleAnim = AnimationUtils.loadAnimation(this, R.anim.move_up_anim);
        tvTitle1.startAnimation(titleAnim);
        tvTitle2.startAnimation(titleAnim);
        tvTitle3.startAnimation(titleAnim);
        tvTitle4.startAnimation(titleAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The permission check, and through it the network load, waits for the logo
                // animation to end; the titles' animation plays no part in this timing.
                requestPermission();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Uses only the given activity as context, so it follows the same pattern loadApp uses when it
     * calls openActivity on a new MainActivity.
     */
    public void openActivity(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which the system delivers when the prompt is interrupted,
        // leaves the screen as it is: nothing loads and the activity does not finish.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean result = true;
            // Below API 23 permissions are granted at install time, so the loop is skipped and
            // result stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                for (int grantResult : grantResults)
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
            // A single denial closes the activity, for example CAMERA denied while the other three
            // are granted; the app loads only when all four are granted.
            if (!result)
                finish();
            else
                loadApp();
        }
    }

    private void loadApp() {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any exception thrown from here on, whether from parsing or from the data
                    // handling below, is caught at the end and shows the retry dialog.
                    LoadApplication loadApplication = new LoadApplication(getApplicationContext(), response);
                    // Message type sent by the server: 1 info, 2 new version, 3 error, 4 error with logout
                    switch (loadApplication.getMessageType()) {
                        // INFO, ERROR and INVALID_TOKEN only break out of the switch, so the
                        // access-denied check and data caching still run and MainActivity still
                        // opens; unmatched types skip straight past the switch.
                        case LoadApplication.MESSAGE_TYPE_INFO:
                            showMessage(loadApplication.getMessage());
                            break;
                        case LoadApplication.MESSAGE_TYPE_ERROR:
                            showErrorMessage(loadApplication.getMessage());
                            break;
                        case LoadApplication.MESSAGE_TYPE_INVALID_TOKEN:
                            showErrorMessage(loadApplication.getMessage());
                            Persistence.logout(getApplicationContext());
                            break;
                        // This case returns, so nothing is cached and MainActivity never opens;
                        // both buttons end the activity, and "yes" first opens the update link in
                        // a viewer.
                        case LoadApplication.MESSAGE_TYPE_NEW_VERSION:
                            final MaterialDialog newVersionDialog = new MaterialDialog(SplashActivity.this);
                            newVersionDialog.setNegativeButton(R.string.yes, view -> {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/r/app")));
                                finish();
                            });
                            newVersionDialog.setThirdButton(R.string.no, view -> finish());
                            newVersionDialog.setMessage(loadApplication.getMessage()).setTitle(R.string.new_version).show();
                            return;
                    }
                    // Checked after the switch, so a message is shown first and the activity then
                    // closes without caching any data.
                    if (loadApplication.getAccessDenied() == LoadApplication.ACCESS_DENIED_TRUE) {
                        finish();
                        return;
                    }
                    // Each key is optional and is written on its own; if a value has the wrong
                    // type, getInt or getString throws, the keys written before it stay stored,
                    // and the retry dialog appears.
                    if (!loadApplication.getData().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(loadApplication.getData());
                        if (jsonObject.has("s"))
                            Persistence.setSupply(getApplicationContext(), jsonObject.getInt("s"));
                        if (jsonObject.has("sc"))
                            Persistence.setScore(getApplicationContext(), jsonObject.getInt("sc"));
                        if (jsonObject.has("n"))
                            Persistence.setDisplayName(getApplicationContext(), jsonObject.getString("n"));
                        if (jsonObject.has("m"))
                            Persistence.setMob(getApplicationContext(), jsonObject.getString("m"));
                        if (jsonObject.has("as"))
                            Persistence.setAvatarUrl(getApplicationContext(), jsonObject.getString("as"));
                        if (jsonObject.has("ug"))
                            Persistence.setUserGroups(getApplicationContext(), jsonObject.getString("ug"));
                        if (jsonObject.has("p"))
                            Persistence.setProvinces(getApplicationContext(), jsonObject.getString("p"));
                    }
                    // MainActivity is started before this activity finishes, so the splash does
                    // not stay on the back stack.
                    new MainActivity().openActivity(SplashActivity.this);
                    finish();
                } catch (Exception e) {
                    getDataError();
                    LogHelper.d("/loadApp :" + e.toString());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures, such as timeouts or non-2xx status codes, take the same retry
                // path as a failed parse.
                getDataError();
                LogHelper.d("/loadApp :" + error.toString());
            }
        };

        int appVersion = Utils.getAppVersion(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // The version goes out as decimal text, so 42 becomes "42", and the market goes out as the
        // enum constant's name.
        Map<String, String> params = new HashMap<>();
        params.put("token", Persistence.getToken(this));
        params.put("version", appVersion + "");
        params.put("market", AppSetting.MARKET_TYPE.name());

        // The post is asynchronous and the listener above handles its reply, so loadApp returns at
        // once.
        new RequestHelper(Constant.DORFAK_DOMAIN).post(this, "/loadApp", listener, params);
    }

    /**
     * Retry dismisses this dialog before calling loadApp, so a repeated failure opens a new dialog
     * instead of stacking on this one; cancellation closes the activity.
     */
    private void getDataError() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setNegativeButton(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                loadApp();
            }
        });
        materialDialog.setThirdButton(R.string.cancellation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        materialDialog.setMessage(R.string.errorConnection).show();
    }

    private void requestPermission() {
        // The explanation dialog is skipped only when all four permissions are already granted;
        // the request below asks for the same four in a different order, which is harmless because
        // every result is checked.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            loadApp();
        } else {
            final MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                            // The answer to the system prompt arrives in
                            // onRequestPermissionsResult tagged with PERMISSION_REQUEST_CODE.
                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{
                                            Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA},
                                    PERMISSION_REQUEST_CODE);

                        }
                    }).setNegativeButton(R.string.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining the explanation closes the activity without ever showing
                            // the system prompt.
                            finish();
                        }
                    })
                    .setMessage(R.string.permission_message)
                    .show();
        }
    }
}
