/*
 * Shows a login dialog that reads a mobile number and password, posts them, and stores the
 * returned user fields in Persistence. After a successful login it refreshes the navigation drawer
 * and dismisses itself. onDismiss then navigates, using pathRedirect when the factory supplied one
 * and nextAction otherwise. nextAction is Feed unless the register button set it to Register. A
 * clickable span in the rules text opens the terms page in OpenModalDialogFragment.
 */
package com.privano.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.privano.MainActivity;
import com.privano.R;
import com.privano.config.AppSetting;
import com.privano.data.Persistence;
import com.privano.domain.Action;
import com.privano.infrastructure.DorfakResponse;
import com.galdatro.DorfakDialogFragment;
import com.galdatro.network.volley.RequestHelper;
import com.galdatro.network.volley.ResponseListener;
import com.galdatro.ui.EditText;
import com.galdatro.ui.RippleView;
import com.galdatro.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class LoginFragment extends DorfakDialogFragment implements View.OnClickListener {


    private static final String EX_PATH_REDIRECT = "EX_PATH_REDIRECT";

    /**
     * Read from the arguments; a non-null, non-empty value takes precedence over nextAction in
     * onDismiss.
     */
    private String pathRedirect = "";
    /**
     * Stays Feed for any dismissal other than the register button, including a successful login or
     * closing the dialog.
     */
    private Action nextAction = Action.Feed;

    /**
     * Keeps the redirect path in the fragment arguments so onCreateView can read it back.
     */
    public static LoginFragment getInstance(String pathRedirect) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(EX_PATH_REDIRECT, pathRedirect);
        fragment.setArguments(args);
        return fragment;
    }

    RippleView btnlogin;
    RippleView btnRegister;
    TextView tvRules;
    EditText etMob, etPass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        if (getArguments() != null) {
            // Can be null when the key is absent, which is why onDismiss checks for null.
            pathRedirect = getArguments().getString(EX_PATH_REDIRECT);
        }
        btnlogin = v.findViewById(R.id.btnlogin);
        btnRegister = v.findViewById(R.id.btnRegister);
        tvRules = v.findViewById(R.id.tvRules);
        etMob = v.findViewById(R.id.etMob);
        etPass = v.findViewById(R.id.etPass);
        btnlogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        Typeface typeface = Typeface.createFromAsset(dorfakActivity.getAssets(), "fonts/fa.ttf");
        tvRules.setTypeface(typeface);
        SpannableString spannableString = new SpannableString(getText(R.string.des_rules));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                OpenModalDialogFragment.getInstance("https://service.example/redirectApp?r=/site/terms", getString(R.string.rules))
                        .show(dorfakActivity.getSupportFragmentManager(), null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and uses the primary dark color instead.
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(dorfakActivity, R.color.colorPrimaryDark));
            }
        };
        // Makes characters 53 to 67 clickable, with the end index exclusive, so des_rules must be
        // at least 68 characters long or setSpan throws.
        spannableString.setSpan(clickableSpan, 53, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRules.setText(spannableString);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tvRules.setMovementMethod(LinkMovementMethod.getInstance());
        return v;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnRegister:
                // Set before dismiss because dismiss triggers onDismiss, which reads nextAction to
                // choose the screen.
                nextAction = Action.Register;
                dismiss();
                break;
            case R.id.btnlogin:
                login();
                break;
        }
    }

    private void login() {
        // requireNonNull throws if the field returns null text; empty text passes through to the
        // checks below.
        final String mob = Objects.requireNonNull(etMob.getText()).toString();
        final String password = Objects.requireNonNull(etPass.getText()).toString();
        // Only emptiness is checked, so a value made of spaces is sent as is.
        if (mob.length() == 0) {
            showErrorMessage(getString(R.string.enter_mob));
            return;
        }
        if (password.length() == 0) {
            showErrorMessage(getString(R.string.enter_password));
            return;
        }
        // Both callbacks end with hideProgress, so the indicator is cleared on success, server
        // error, parse failure and network error.
        showProgress();
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    DorfakResponse dorfakResponse = new DorfakResponse(response);
                    if (dorfakResponse.isSuccess()) {
                        JSONObject object = new JSONObject(dorfakResponse.getData());
                        // Each returned key is optional, and a missing key leaves the stored value
                        // unchanged.
                        if (object.has("s")) {
                            Persistence.setSupply(dorfakActivity, object.getInt("s"));
                        }
                        if (object.has("n")) {
                            Persistence.setDisplayName(dorfakActivity, object.getString("n"));
                        }
                        if (object.has("m")) {
                            Persistence.setMob(dorfakActivity, object.getString("m"));
                        }
                        if (object.has("as")) {
                            Persistence.setAvatarUrl(dorfakActivity, object.getString("as"));
                        }
                        if (object.has("t")) {
                            Persistence.setToken(dorfakActivity, object.getString("t"));
                        }
                        showMessage(R.string.login_message);
                        ((MainActivity) dorfakActivity).bindListNavDrawer();
                        // Dismissing triggers onDismiss, which navigates using pathRedirect or
                        // nextAction.
                        dismiss();
                    } else {
                        showErrorMessage(dorfakResponse.getError());
                    }
                } catch (Exception e) {
                    // Any parse or cast failure, including malformed JSON data, shows the generic
                    // error, and hideProgress still runs after the catch.
                    LogHelper.d("login:" + e.toString());
                    showErrorMessage(R.string.error_happend);
                }
                hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMessage(error);
                hideProgress();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("mob", mob);
        params.put("password", password);
        // Sends the enum constant name of the configured market type.
        params.put("market", AppSetting.MARKET_TYPE.name());
        new RequestHelper("https://service.example").post(dorfakActivity, "/user/loginApp", responseListener, params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A redirect path wins. For example, getInstance("") followed by the register button
        // navigates to Register, and getInstance(null) followed by a successful login navigates to
        // Feed.
        if (pathRedirect!=null&&!pathRedirect.isEmpty()) {
            ((MainActivity) dorfakActivity).loadAction(Action.Redirect,pathRedirect);
        } else {
            ((MainActivity) dorfakActivity).loadAction(nextAction,null);
        }
        // Called after navigation is requested, so the dialog closes once the next screen is
        // loaded.
        super.onDismiss(dialog);
    }
}
