/*
 * Shows and edits the signed-in member's profile. The form is filled from a /user/getForApp
 * request and sent back through /user/editProfile. Province and user-group lists come from local
 * storage, while the cities of the chosen province are fetched from the server each time the
 * province changes. Spinner entries start with a hint item, so province and city list indexes are
 * one less than their spinner positions, whereas the user-group list holds its hint inside itself.
 * The member's city id is kept in a field so it can be selected once the city list arrives
 * asynchronously.
 */
package com.privano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.privano.R;
import com.privano.data.Persistence;
import com.privano.domain.City;
import com.privano.domain.Gender;
import com.privano.domain.Province;
import com.privano.domain.User;
import com.privano.infrastructure.DorfakResponse;
import com.privano.infrastructure.date.DateHelper;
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

public class ProfileFragment extends DorfakFragment implements View.OnClickListener {

    private final static String EX_MOB = "EX_MOB";

    private EditText etName, etNationalCode, etBirthdate, etEmail, etMob, etSpecificDate, etBusinessTitle, etAddress, etPostalcode;
    private RippleView btnAccept, btnFemale, btnMale;
    private Spinner spProvince, spCity, spUserGroup;

    /**
     * Starts as MALE, so a profile with no stored gender and no button press is saved as MALE.
     */
    private Gender gender = Gender.MALE;

    /**
     * Parsed in onCreateView from stored JSON; the entry at index i is shown at spinner position i
     * + 1.
     */
    private ArrayList<Province> provinces = null;
    private ArrayList<City> cities = null;
    /**
     * After setUserGroup the first entry is the hint string, so indexes here equal spinner
     * positions.
     */
    private ArrayList<String> userGroups = null;

    /**
     * The loaded member's city, selected each time the city list of a province is bound.
     */
    private Integer userCityId = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        etName = view.findViewById(R.id.etName);
        etNationalCode = view.findViewById(R.id.etNationalCode);
        etEmail = view.findViewById(R.id.etEmail);
        etMob = view.findViewById(R.id.etMob);
        etBirthdate = view.findViewById(R.id.etBirthdate);
        etSpecificDate = view.findViewById(R.id.etSpecificDate);
        spProvince = view.findViewById(R.id.spProvince);
        spCity = view.findViewById(R.id.spCity);
        spUserGroup = view.findViewById(R.id.spUserGroup);
        btnAccept = view.findViewById(R.id.btnAccept);
        btnFemale = view.findViewById(R.id.btnFemale);
        btnMale = view.findViewById(R.id.btnMale);
        etBusinessTitle = view.findViewById(R.id.etBusinessTitle);
        etAddress = view.findViewById(R.id.etAddress);
        etPostalcode = view.findViewById(R.id.etPostalcode);

        btnAccept.setOnClickListener(this);
        btnFemale.setOnClickListener(this);
        btnMale.setOnClickListener(this);

        // Shows today's Persian date until getData replaces it with a stored birthday.
        etBirthdate.setText(DateHelper.getPersianDate());
        etBirthdate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The picker opens when the field gains focus, starting from the field's current
                // text.
                if (hasFocus) {
                    DateTimePickerFragment dateTimePickerFragment = DateTimePickerFragment.newInstance(etBirthdate.getText().toString(), DateTimePickerFragment.DATE_TYPE, getString(R.string.birthdate));
                    dateTimePickerFragment.setOnSelectDateTimeListener(new DateTimePickerFragment.OnSelectDateTimeListener() {
                        @Override
                        public void onSelectDateTimeListener(String date) {
                            etBirthdate.setText(date);
                            // Dropping focus lets a later tap focus the field again and reopen the
                            // picker.
                            etBirthdate.clearFocus();
                        }
                    });
                    dateTimePickerFragment.show(dorfakActivity.getSupportFragmentManager(), "DATE_TIME_PICKER_FRAGMENT");
                }
            }
        });

        // Works like the birthdate picker, but the field starts empty unless the profile supplies
        // a date.
        etSpecificDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                DateTimePickerFragment dateTimePickerFragment = DateTimePickerFragment.newInstance(etSpecificDate.getText().toString(), DateTimePickerFragment.DATE_TYPE, getString(R.string.specific_date));
                dateTimePickerFragment.setOnSelectDateTimeListener(new DateTimePickerFragment.OnSelectDateTimeListener() {
                    @Override
                    public void onSelectDateTimeListener(String date) {
                        etSpecificDate.setText(date);
                        etSpecificDate.clearFocus();
                    }
                });
                dateTimePickerFragment.show(dorfakActivity.getSupportFragmentManager(), "DATE_TIME_PICKER_FRAGMENT");
            }
        });

        // Both lists must be loaded before setUserGroup and setProvince, which bind them to
        // spinners.
        try {
            userGroups = User.getUserGroups(Persistence.getUserGroups(dorfakActivity));
            provinces = Province.getList(Persistence.getProvinces(dorfakActivity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // setProvince ends by calling getData, so the profile request is sent only after both
        // spinners have adapters and positions can be looked up.
        setUserGroup();
        setProvince();

        return view;
    }

    /**
     * Binds province titles behind a hint entry, links province changes to city reloads, then
     * starts loading the profile.
     */
    private void setProvince() {

        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            items.add(provinces.get(i).getTitle());
        }
        // The hint is inserted after the loop, which shifts every title one place, so
        // provinces.get(i) appears at position i + 1.
        items.add(0, getString(R.string.sel_province));

        spProvince.setRTL(false);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(dorfakActivity, R.layout.spinner_item, items);
        spProvince.setAdapter(dataAdapter);
        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any selection, including the hint, reloads cities; position 0 produces an empty
                // city list without a request.
                getCities();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        getData();
    }

    /**
     * Refreshes spCity for the currently selected province, either locally for the hint entry or
     * through a /city/getList request.
     */
    private void getCities() {

        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                try {

                    cities = City.getList(response);
                    bindSpCity();
                    // userCityId comes from getData; if that city is not in this province,
                    // getPositionCity returns 0 and the hint stays selected.
                    if (userCityId != null)
                        spCity.setSelection(getPositionCity(userCityId));

                } catch (Exception e) {
                    LogHelper.d("/city/getList" + ":" + e.toString());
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

            // The hint entry means no province, so the city spinner is reset to just its own hint.
            if (spProvince.getSelectedItemPosition() == 0) {

                cities = new ArrayList<>();
                bindSpCity();
            } else {

                // Undoes the hint offset; for example, position 3 maps to provinces.get(2).
                int provinceId = provinces.get(spProvince.getSelectedItemPosition() - 1).getId();

                Map<String, String> params = new HashMap<String, String>();
                params.put("provinceId", "" + provinceId);
                new RequestHelper("https://app.example").post(dorfakActivity, "/city/getList", responseListener, params);
            }

        } catch (Exception e) {

            hideProgress();
            showErrorMessage(e);
        }
    }

    /**
     * Rebuilds the city adapter from cities with the hint at position 0; replacing the adapter
     * discards any earlier city choice.
     */
    private void bindSpCity() {
        ArrayList<String> itemsCity = new ArrayList<>();
        itemsCity.add(getString(R.string.sel_city));
        for (int j = 0; j < cities.size(); j++) {
            itemsCity.add(cities.get(j).getTitle());
        }
        spCity.setRTL(false);
        ArrayAdapter<String> dataAdapterCity = new ArrayAdapter<>(dorfakActivity, R.layout.spinner_item, itemsCity);
        spCity.setAdapter(dataAdapterCity);
    }

    /**
     * Inserts the hint into userGroups itself, so the list grows by one; getPositionUserGroup and
     * save therefore read it without an offset.
     */
    private void setUserGroup() {

        userGroups.add(0, getString(R.string.sel_user_group));

        spUserGroup.setRTL(false);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(dorfakActivity, R.layout.spinner_item, userGroups);
        spUserGroup.setAdapter(dataAdapter);
    }

    /**
     * Highlights the button for the current gender and greys the other; any value but FEMALE shows
     * male as active.
     */
    private void setGender() {

        if (gender == Gender.FEMALE) {
            btnFemale.setBackgroundResource(R.drawable.bg_sel_active);
            btnFemale.setTextColor(ContextCompat.getColor(dorfakActivity, R.color.colorPrimary));
            btnMale.setBackgroundResource(R.drawable.bg_sel);
            btnMale.setTextColor(ContextCompat.getColor(dorfakActivity, R.color.gray_60));
        } else {
            btnMale.setBackgroundResource(R.drawable.bg_sel_active);
            btnMale.setTextColor(ContextCompat.getColor(dorfakActivity, R.color.colorPrimary));
            btnFemale.setBackgroundResource(R.drawable.bg_sel);
            btnFemale.setTextColor(ContextCompat.getColor(dorfakActivity, R.color.gray_60));
        }
    }

    // Spinner positions are shifted by one because index 0 holds the hint entry
    private int getPositionProvince(int provinceId) {

        for (int i = 0; i < provinces.size(); i++) {

            if (provinceId == (provinces.get(i).getId())) {
                return (i + 1);
            }
        }
        return 0;
    }

    /**
     * Uses the same one-place offset as getPositionProvince; an unknown id gives 0, which selects
     * the hint.
     */
    private int getPositionCity(int cityId) {

        for (int i = 0; i < cities.size(); i++) {

            if (cityId == (cities.get(i).getId())) {
                return (i + 1);
            }
        }
        return 0;
    }

    /**
     * No +1 is needed because the hint lives in the list. For example, stored groups A, B become
     * hint, A, B, so B returns 2; an unknown group returns 0, the hint.
     */
    private int getPositionUserGroup(String userGroup) {

        for (int i = 0; i < userGroups.size(); i++) {

            if (userGroup.equals(userGroups.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Loads the member's profile with the saved token and copies each non-null field into the
     * form; null fields keep their current text, such as today's birthdate.
     */
    private void getData() {

        showProgress();
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(String response) {

                try {
                    User user = new User(response);
                    etName.setText(user.getName());
                    // The stored number lacks the leading zero; for 9123456789 the field shows
                    // 09123456789, which passes the mobile check in save.
                    etMob.setText("0" + user.getMob());

                    if (user.getNationalcode() != null) {
                        etNationalCode.setText(user.getNationalcode());
                    }

                    if (user.getBirthday() != null) {
                        etBirthdate.setText(user.getBirthday());
                    }

                    if (user.getSpecificDate() != null) {
                        etSpecificDate.setText(user.getSpecificDate());
                    }

                    if (user.getEmail() != null) {
                        etEmail.setText(user.getEmail());
                    }

                    if (user.getBusinessTitle() != null) {
                        etBusinessTitle.setText(user.getBusinessTitle());
                    }

                    if (user.getAddress() != null) {
                        etAddress.setText(user.getAddress());
                    }

                    if (user.getPostalCode() != null) {
                        etPostalcode.setText(user.getPostalCode());
                    }

                    if (user.getGender() != null) {
                        // valueOf throws for a name outside Gender; the catch below then shows an
                        // error, and the user group, province and city are left unset.
                        gender = Gender.valueOf(user.getGender());
                        setGender();
                    }

                    if (user.getUserGroup() != null) {
                        spUserGroup.setSelection(getPositionUserGroup(user.getUserGroup()));
                    }

                    if (user.getProvinceId() != null) {
                        // Changing the province fires onItemSelected, which reloads the city list
                        // and replaces the city adapter. The member's city is selected once that
                        // list is bound.
                        spProvince.setSelection(getPositionProvince(user.getProvinceId()));
                    }

                    // Assigned after the province change because the city request answers
                    // asynchronously, so the value is already in place when that response is
                    // handled.
                    userCityId = user.getCityId();

                } catch (Exception e) {
                    LogHelper.d("/user/getForApp" + e.toString());
                    showErrorMessage(R.string.error_happend);
                }

                // Runs both on success and after a parse failure, so the progress indicator is
                // always dismissed.
                hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMessage(error);
                hideProgress();
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", Persistence.getToken(dorfakActivity));
        new RequestHelper("https://app.example").post(dorfakActivity, "/user/getForApp", responseListener, params);
    }

    /**
     * Checks the required fields in a fixed order and stops at the first failure, showing only
     * that message; when all checks pass it posts the whole form to /user/editProfile.
     */
    private void save() {


        final String name = etName.getText().toString();
        final String nationalCode = etNationalCode.getText().toString();
        final String email = etEmail.getText().toString();
        final String birthdate = etBirthdate.getText().toString();
        final String specificDate = etSpecificDate.getText().toString();
        final String mob = etMob.getText().toString();
        final String businessTitle = etBusinessTitle.getText().toString();
        final String address = etAddress.getText().toString();
        final String postalcode = etPostalcode.getText().toString();

        if (name.length() == 0) {

            showErrorMessage(getString(R.string.enter_name));
        } else if (mob.length() == 0) {

            showErrorMessage(getString(R.string.enter_mob));
        } else if (nationalCode.isEmpty()) {

            showErrorMessage(getString(R.string.enter_nationalCode));
        } else if (birthdate.isEmpty()) {

            showErrorMessage(getString(R.string.enter_birthdate));
        } else if (spUserGroup.getSelectedItemPosition() == 0) {

            showErrorMessage(getString(R.string.enter_user_group));
        } else if (spProvince.getSelectedItemPosition() == 0) {

            showErrorMessage(getString(R.string.enter_province));
        } else if (email.length() > 0 && !Pattern
                .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
                .matcher(email).matches()) {

            showErrorMessage(getString(R.string.invalid_mail));
        } else if (!Pattern.compile("^(?:0098|\\+98|0)[9][0-9]{9}$").matcher(mob).matches()) {

            showErrorMessage(getString(R.string.invalid_mob));
        } else {

            // Position 0 was ruled out above, so this reads a real group name straight from the
            // list.
            final String userGroup = userGroups.get(spUserGroup.getSelectedItemPosition());

            // The province position is above 0 after the checks; the city is optional and is sent
            // as 0 while its hint is selected.
            final int provinceId = spProvince.getSelectedItemPosition() == 0 ? 0 : provinces.get(spProvince.getSelectedItemPosition() - 1).getId();
            final int cityId = spCity.getSelectedItemPosition() == 0 ? 0 : cities.get(spCity.getSelectedItemPosition() - 1).getId();

            showProgress();
            final ResponseListener responseListener = new ResponseListener() {
                @Override
                public void onResponse(String response) {
                    hideProgress();
                    try {
                        DorfakResponse dorfakResponse = new DorfakResponse(response);

                        if (dorfakResponse.isSuccess()) {

                            // Only a success response updates the stored display name.
                            Persistence.setDisplayName(dorfakActivity, name);
                            showMessage(R.string.accept_message);
                        } else {
                            showErrorMessage(dorfakResponse.getError());
                        }
                    } catch (Exception e) {

                        LogHelper.d("/user/editProfile" + ":" + e.toString());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", Persistence.getToken(dorfakActivity));
                params.put("name", name);
                params.put("mobile", mob);
                params.put("user-email", email);
                params.put("national-code", nationalCode);
                params.put("birthday", birthdate);
                params.put("specific-date", specificDate);
                // Sends the enum name of the gender currently chosen by the toggle buttons.
                params.put("gender", gender.toString());
                params.put("provinceId", "" + provinceId);
                params.put("cityId", "" + cityId);
                params.put("userGroup", userGroup);
                params.put("businessTitle", businessTitle);
                params.put("address", address);
                params.put("postalcode", postalcode);

                new RequestHelper("https://app.example").post(dorfakActivity, "/user/editProfile", responseListener, params);
            } catch (Exception e) {
                hideProgress();
                showErrorMessage(e);
            }
        }
    }

    /**
     * Sends the accept button to save; each gender button sets the field and applies the same
     * styling that setGender uses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnAccept:
                save();
                break;

            case R.id.btnMale:

                gender = Gender.MALE;
                btnMale.setBackgroundResource(R.drawable.bg_sel_active);
                btnMale.setTextColor(ContextCompat.getColor(dorfakActivity, R.color.colorPrimary));
                btnFemale.setBackgroundResource(R.drawable.bg_sel);
                btnFemale.setTextColor(ContextCompat.getColor(dorfakActivity, R.color.gray_60));
                break;

            case R.id.btnFemale:

                gender = Gender.FEMALE;
                btnFemale.setBackgroundResource(R.drawable.bg_sel_active);
                btnFemale.setTextColor(ContextCompat.getColor(dorfakActivity, R.color.colorPrimary));
                btnMale.setBackgroundResource(R.drawable.bg_sel);
                btnMale.setTextColor(ContextCompat.getColor(dorfakActivity, R.color.gray_60));
                break;
        }
    }

}
