/*
 * Runs a two-step registration screen. The user fills in name, mobile, password, user group and
 * optional province, city and business fields, asks the server for a verification code, then
 * submits that code to finish. Province and user-group spinners are filled from persisted JSON
 * when the view is built, and picking a province fetches its cities from the server. The send-code
 * and register steps post the same form to /user/registerApp and differ only in the "time" and
 * "vCode" fields. Each send-code press restarts a four-minute countdown that drives the
 * verification text and the repeat button.
 */
package com.privano.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privano.MainActivity;
import com.privano.R;
import com.privano.data.Persistence;
import com.privano.domain.Action;
import com.privano.domain.City;
import com.privano.domain.Province;
import com.privano.domain.User;
import com.privano.infrastructure.DorfakResponse;
import com.galdatro.DorfakFragment;
import com.galdatro.network.volley.RequestHelper;
import com.galdatro.network.volley.ResponseListener;
import com.galdatro.ui.EditText;
import com.galdatro.ui.RippleView;
import com.galdatro.ui.Spinner;
import com.galdatro.utils.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, spinner backing lists and the countdown live in fields because the click handler, the
 * network callbacks and the timer all reach the same state after onCreateView has run.
 */
public class RegisterFragment extends DorfakFragment implements View.OnClickListener {
    LinearLayout llInfo, llCode;
    RippleView btnlogin, btnRegister, btnSendCode, btnRepeat;
    EditText etMob, etName, etPass, etCode, etBusinessTitle, etAddress, etPostalcode;
    Spinner spProvince, spCity, spUserGroup;
    TextView tvVerification;
    View slideView;

    public static RegisterFragment getInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        btnlogin = view.findViewById(R.id.btnlogin);
        btnRegister = view.findViewById(R.id.btnRegister);
        btnSendCode = view.findViewById(R.id.btnSendCode);
        btnRepeat = view.findViewById(R.id.btnRepeat);
        etName = view.findViewById(R.id.etName);
        etMob = view.findViewById(R.id.etMob);
        etPass = view.findViewById(R.id.etPass);
        etCode = view.findViewById(R.id.etCode);
        spProvince = view.findViewById(R.id.spProvince);
        spCity = view.findViewById(R.id.spCity);
        spUserGroup = view.findViewById(R.id.spUserGroup);
        llInfo = view.findViewById(R.id.llInfo);
        llCode = view.findViewById(R.id.llCode);
        tvVerification = view.findViewById(R.id.tvVerification);
        etBusinessTitle = view.findViewById(R.id.etBusinessTitle);
        etAddress = view.findViewById(R.id.etAddress);
        etPostalcode = view.findViewById(R.id.etPostalcode);
        slideView = view.findViewById(R.id.slideView);
        btnlogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
        view.findViewById(R.id.btnSlideView).setOnClickListener(this);

        // Both spinners need the views looked up above, and setProvince also attaches the listener
        // that triggers city loading.
        setProvince();
        setUserGroup();
        return view;
    }


    /**
     * Spinner position 0 is always a placeholder. In provinces and cities the item for position p
     * sits at index p-1, while userGroups holds the placeholder itself, so its index equals the
     * position.
     */
    ArrayAdapter<String> arrayAdapterUserGroup = null;
    ArrayList<Province> provinces = null;
    ArrayList<City> cities = null;
    ArrayList<String> userGroups = null;

    /**
     * If the persisted province JSON fails to parse, the stack trace is printed, provinces stays
     * null and the spinner gets no adapter or listener.
     */
    private void setProvince() {
        try {
            provinces = Province.getList(Persistence.getProvinces(dorfakActivity));
            ArrayList<String> provinceNames = new ArrayList<>();
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames.add(provinces.get(i).getTitle());
            }
            // The placeholder is inserted after the titles are collected, so position 3, for
            // example, maps to provinces.get(2).
            provinceNames.add(0, getString(R.string.sel_province));

            spProvince.setRTL(false);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(dorfakActivity, R.layout.spinner_item, provinceNames);
            spProvince.setAdapter(arrayAdapter);
            spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any selection, the placeholder included, rebuilds the city spinner, so a
                    // city chosen earlier is dropped.
                    getCities();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Placeholder province: cities is emptied locally with no request. Otherwise the province id
     * is posted and the reply is parsed into cities and rebound. A parse failure is logged and
     * shows a generic error.
     */
    private void getCities() {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                try {
                    cities = City.getList(response);
                    bindSpCity();
                } catch (Exception ex) {
                    LogHelper.d("/city/getList" + ":" + ex.toString());
                    showErrorMessage(R.string.error_happend);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                showErrorMessage(error);
            }
        };

        try {
            if (spProvince.getSelectedItemPosition() == 0) {
                cities = new ArrayList<>();
                bindSpCity();
            } else {
                // Position 2 in the spinner sends the id of provinces.get(1).
                int provinceId = provinces.get(spProvince.getSelectedItemPosition() - 1).getId();
                Map<String, String> map = new HashMap<>();
                map.put("provinceId", "" + provinceId);
                new RequestHelper("https://service.example").post(dorfakActivity, "/city/getList", responseListener, map);
            }
        } catch (Exception ex) {
            hideProgress();
            showErrorMessage(ex);
        }

    }

    /**
     * A new adapter is set on every call, so the city spinner always shows the placeholder first
     * and its position p maps to cities.get(p-1).
     */
    private void bindSpCity() {
        ArrayList<String> cityNames = new ArrayList<>();
        cityNames.add(getString(R.string.sel_city));
        for (int i = 0; i < cities.size(); i++) {
            cityNames.add(cities.get(i).getTitle());
        }

        spCity.setRTL(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(dorfakActivity, R.layout.spinner_item, cityNames);
        spCity.setAdapter(arrayAdapter);
    }

    private void setUserGroup() {
        try {
            // The placeholder is inserted into the parsed list itself, so save can read the chosen
            // group with the spinner position as a direct index.
            userGroups = User.getUserGroups(Persistence.getUserGroups(dorfakActivity));
            userGroups.add(0, getString(R.string.sel_user_group));
            spUserGroup.setRTL(false);
            arrayAdapterUserGroup = new ArrayAdapter<>(dorfakActivity, R.layout.spinner_item, userGroups);
            spUserGroup.setAdapter(arrayAdapterUserGroup);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnlogin:
                ((MainActivity) dorfakActivity).loadAction(Action.Login, null);
                break;
            case R.id.btnRegister:
                save(false);
                break;
            case R.id.btnSendCode:
            // Both buttons hide repeat and restart the countdown before save validates the form,
            // then post with sendCode true.
            case R.id.btnRepeat:
                btnRepeat.setVisibility(View.GONE);
                setTimer();
                save(true);
                break;

            // Showing starts the view visible at alpha 0 and slides it down by its own height
            // while fading in. Hiding slides it back and sets GONE only once the fade ends.
            // setListener(null) is needed because a view's animator keeps its last listener, which
            // would otherwise hide the view again after it is shown.
            case R.id.btnSlideView:
                if (slideView.getVisibility() == View.GONE) {
                    slideView.setVisibility(View.VISIBLE);
                    slideView.setAlpha(0.0f);
                    slideView.animate()
                            .translationY(slideView.getHeight())
                            .alpha(1.0f)
                            .setListener(null);
                } else {
                    slideView.animate()
                            .translationY(0)
                            .alpha(0.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    slideView.setVisibility(View.GONE);
                                }
                            });
                }
                break;
        }
    }


    /**
     * Fields are checked in a fixed order and the first failure shows its message and returns
     * without a request. The verification code is only required when sendCode is false, that is,
     * for the final register step.
     */
    private void save(final boolean sendCode) {
        final String mob = etMob.getText().toString();
        String name = etName.getText().toString();
        String pass = etPass.getText().toString();
        String code = etCode.getText().toString();
        String businessTitle = etBusinessTitle.getText().toString();
        String address = etAddress.getText().toString();
        String postalcode = etPostalcode.getText().toString();
        if (!sendCode && code.length() == 0) {
            showErrorMessage(getString(R.string.enter_code));
            return;
        }
        if (name.length() == 0) {
            showErrorMessage(getString(R.string.enter_name));
            return;
        }
        if (mob.length() == 0) {
            showErrorMessage(getString(R.string.enter_mob));
            return;
        } else {
            // The number must start with 0098, +98 or 0, then 9, then exactly nine digits.
            // "09121234567" and "+989121234567" pass, while "9121234567" with no prefix fails.
            Pattern pattern = Pattern.compile("^(?:0098|\\+98|0)[9][0-9]{9}$");
            if (!pattern.matcher(mob).matches()) {
                showErrorMessage(getString(R.string.invalid_mob));
                return;
            }
        }
        if (pass.length() == 0) {
            showErrorMessage(getString(R.string.enter_password));
            return;
        }
        if (spUserGroup.getSelectedItemPosition() == 0) {
            showErrorMessage(getString(R.string.enter_user_group));
            return;
        }
        String userGroup = userGroups.get(spUserGroup.getSelectedItemPosition());

        // Position 0 means no choice, so 0 is sent.
        int provinceId = spProvince.getSelectedItemPosition() == 0 ? 0 : provinces.get(spProvince.getSelectedItemPosition() - 1).getId();
        // INVALID_POSITION (-1) occurs when the city spinner has no selection, for example before
        // any city list was bound. It is sent as 0 like the placeholder.
        int cityId = spCity.getSelectedItemPosition() == 0 || spCity.getSelectedItemPosition() == AdapterView.INVALID_POSITION ? 0 : cities.get(spCity.getSelectedItemPosition() - 1).getId();


        // For the send-code step the running countdown is the feedback, so no progress indicator
        // is shown. hideProgress still runs in both callbacks.
        if (!sendCode)
            showProgress();


        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                try {
                    DorfakResponse dorfakResponse = new DorfakResponse(response);
                    if (sendCode) {
                        // The code layout only appears when the returned data holds "sm" set to
                        // true. Any other accepted reply leaves the screen unchanged and shows no
                        // message.
                        if (dorfakResponse.isSuccess() || dorfakResponse.getData() != null) {
                            JSONObject json = new JSONObject(dorfakResponse.getData());
                            if (json.has("sm") && json.getBoolean("sm")) {
                                btnRegister.setVisibility(View.VISIBLE);
                                llInfo.setVisibility(View.GONE);
                                llCode.setVisibility(View.VISIBLE);
                                // The code field is emptied so that a code typed for an earlier
                                // request is not submitted.
                                etCode.setText("");
                            }
                        } else
                            showErrorMessage(dorfakResponse.getError());

                    } else {
                        // A successful register ends the countdown early, saves the returned
                        // account fields and moves to the feed.
                        if (dorfakResponse.isSuccess()) {
                            // The countdown stops, and its finish handler runs its UI changes
                            // (disapproval text, register hidden, repeat shown).
                            timer.cancel();
                            timer.onFinish();
                            // Each key is optional, and only the keys present overwrite their
                            // stored value.
                            JSONObject json = new JSONObject(dorfakResponse.getData());
                            if (json.has("s"))
                                Persistence.setSupply(dorfakActivity, json.getInt("s"));
                            if (json.has("n"))
                                Persistence.setDisplayName(dorfakActivity, json.getString("n"));
                            if (json.has("m"))
                                Persistence.setMob(dorfakActivity, json.getString("m"));
                            if (json.has("as"))
                                Persistence.setAvatarUrl(dorfakActivity, json.getString("as"));
                            if (json.has("t"))
                                Persistence.setToken(dorfakActivity, json.getString("t"));
                            // The navigation drawer is rebuilt from the values just stored before
                            // the feed is loaded.
                            showMessage(R.string.login_message);
                            ((MainActivity) dorfakActivity).bindListNavDrawer();

                            ((MainActivity) dorfakActivity).loadAction(Action.Feed, null);

                        } else {
                            showErrorMessage(dorfakResponse.getError());
                        }
                    }
                } catch (Exception ex) {
                    // Failures while parsing the reply or reading its JSON data land here, and the
                    // user sees only the generic error.
                    LogHelper.d("user/registerApp:" + ex.toString());

                    showErrorMessage(R.string.error_happend);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                showErrorMessage(error);
            }
        };

        try {
            // "time" tells the server which step this is: "-1" asks for a code, while "0" together
            // with vCode completes registration. The stored token is sent in both steps, and
            // province and city go as decimal strings, with 0 meaning none.
            Map<String, String> map = new HashMap<>();
            map.put("token", Persistence.getToken(dorfakActivity));
            map.put("name", name);
            map.put("mob", mob);
            if (!sendCode) {
                map.put("time", "0");
                map.put("vCode", code);
            } else
                map.put("time", "-1");
            map.put("password", pass);
            map.put("provinceId", "" + provinceId);
            map.put("cityId", "" + cityId);
            map.put("userGroup", userGroup);
            map.put("businessTitle", businessTitle);
            map.put("address", address);
            map.put("postalcode", postalcode);
            new RequestHelper("https://service.example").post(dorfakActivity, "/user/registerApp", responseListener, map);
        } catch (Exception ex) {
            hideProgress();
            showErrorMessage(ex);
        }
    }

    /**
     * Null until the first send-code press. It is shared with the register callback, which cancels
     * it and runs its finish handler.
     */
    CountDownTimer timer = null;
    /**
     * False while a countdown runs; set true when it finishes or when a successful register ends
     * it.
     */
    boolean endTimer = false;

    /**
     * Shows the verification text and register button, then runs a 240000 ms countdown that ticks
     * every 1000 ms.
     */
    private void setTimer() {


        tvVerification.setVisibility(View.VISIBLE);
        btnRegister.setVisibility(View.VISIBLE);

        endTimer = false;
        // A countdown started by an earlier press stops, so only the newest one ends the wait.
        if (timer != null)
            timer.cancel();
        timer = new CountDownTimer(240 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after the fragment has left its activity are ignored, because
                // getString and the resources need an attached activity.
                if (getActivity() == null)
                    return;

                // Integer division truncates, so 239500 ms remaining shows as 239.
                long sec = millisUntilFinished / 1000;
                // the highlighted span covers the seconds, whose digit count varies
                int end = 44;
                // The span always starts at 43 and its end tracks the digit count: 240 seconds
                // gives 43 to 46, 50 gives 43 to 45, and 5 gives 43 to 44.
                if (sec > 99)
                    end = 46;
                else if (sec > 9)
                    end = 45;
                Spannable spannable = new SpannableString(getString(R.string.verification, "" + sec));
                if (getActivity() != null)
                    spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorPrimary)), 43, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvVerification.setText(spannable);

            }

            public void onFinish() {
                // Apart from the natural end of the countdown, this also runs directly from a
                // successful register. It replaces the countdown text and swaps the register
                // button for repeat, so the user can request a new code.
                tvVerification.setText(R.string.disapproval);
                btnRegister.setVisibility(View.GONE);
                btnRepeat.setVisibility(View.VISIBLE);
                endTimer = true;
            }
        };
        timer.start();
    }

}
