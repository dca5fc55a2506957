/*
 * Holds one user's profile as object fields that stay null until set. The fields are filled either
 * by setters or by parsing a JSON object whose keys are short codes such as i for id and m for
 * mobile. getList turns a JSON array of such objects into a list. toString writes a subset of the
 * fields back under the same codes, so its output parses again through the String constructor.
 * Helpers build avatar image addresses from an avatar name, optionally with width and height, and
 * getUserGroups splits a multi-line value into its lines.
 */
package com.privano.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is an object type, so null marks a value that was absent from the parsed JSON or
 * never set, as distinct from zero or an empty string.
 */
public class User implements Serializable {
    private Integer id;
    private String name;
    /**
     * Read with getLong, so the mobile number is held as a number and keeps no leading zero.
     */
    private Long mob;
    private String email;
    private String nationalcode;
    private String avatarName;
    private String deviceId;
    private String device;
    private String token;
    private Integer supply;
    private Integer provinceId;
    private String birthday;
    private String specificDate;
    private String userGroup;
    private String gender;
    private Integer cityId;

    private String address;
    private String postalCode;
    private String businessTitle;

    public User() {

    }

    /**
     * Copies only the keys present in the object, and each missing key leaves its field null
     * rather than failing. A key that holds the wrong kind of value, such as text under i, makes
     * the getter throw JSONException, and no user is built. For example {"i":5,"pi":8} gives id 5
     * and provinceId 8, with every other field null.
     */
    public User(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        if (jsonObject.has("i"))
            id = jsonObject.getInt("i");

        if (jsonObject.has("n"))
            name = jsonObject.getString("n");

        if (jsonObject.has("m"))
            mob = jsonObject.getLong("m");

        if (jsonObject.has("em"))
            email = jsonObject.getString("em");

        if (jsonObject.has("nc"))
            nationalcode = jsonObject.getString("nc");

        if (jsonObject.has("a"))
            avatarName = jsonObject.getString("a");

        if (jsonObject.has("di"))
            deviceId = jsonObject.getString("di");

        if (jsonObject.has("d"))
            device = jsonObject.getString("d");

        if (jsonObject.has("t"))
            token = jsonObject.getString("t");

        if (jsonObject.has("su"))
            supply = jsonObject.getInt("su");

        if (jsonObject.has("b"))
            birthday = jsonObject.getString("b");

        if (jsonObject.has("ug"))
            userGroup = jsonObject.getString("ug");

        if (jsonObject.has("g"))
            gender = jsonObject.getString("g");

        if (jsonObject.has("pi"))
            provinceId = jsonObject.getInt("pi");

        if (jsonObject.has("ci"))
            cityId = jsonObject.getInt("ci");

        if (jsonObject.has("sp"))
            specificDate = jsonObject.getString("sp");

        if (jsonObject.has("ad"))
            address = jsonObject.getString("ad");

        if (jsonObject.has("po"))
            postalCode = jsonObject.getString("po");

        if (jsonObject.has("bt"))
            businessTitle = jsonObject.getString("bt");
    }

    /**
     * Parses the response as a JSON array and builds one User per element, reading each element
     * with getString and passing that text to the String constructor. An empty array gives an
     * empty list, and any element that fails to parse throws, so no list is returned.
     */
    public static ArrayList<User> getList(String response) throws JSONException {
        ArrayList<User> users = new ArrayList<>();

        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            users.add(new User(jsonArray.getString(i)));
        }

        return users;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getNationalcode() {
        return nationalcode;
    }

    public Long getMob() {
        return mob;
    }

    /**
     * Two overloads store the province. This boxed one accepts null to clear it, while a plain int
     * argument selects the int overload further down.
     */
    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getBusinessTitle() {
        return businessTitle;
    }

    public void setBusinessTitle(String businessTitle) {
        this.businessTitle = businessTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevice() {
        return device;
    }

    public String getToken() {
        return token;
    }

    public Integer getSupply() {
        return supply;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public String getGender() {
        return gender;
    }

    public String getSpecificDate() {
        return specificDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMob(Long mob) {
        this.mob = mob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNationalcode(String nationalcode) {
        this.nationalcode = nationalcode;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSupply(Integer supply) {
        this.supply = supply;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public void setSpecificDate(String specificDate) {
        this.specificDate = specificDate;
    }

    /**
     * Appends the stored avatar name to the image base address with no encoding, so the name must
     * already be usable as a path segment.
     */
    public String getAvatarUrl() {
        return "https://app.example/user/img/" + avatarName;
    }

    public static String getAvatarUrl(String avatarName) {
        return "https://app.example/user/img/" + avatarName;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Putting a null value removes the key, so unset fields are left out and read back as
            // null by the constructor. Only these ten keys are written; nationalcode, province,
            // city, gender, address and the remaining fields are not.
            jsonObject.put("i", id);
            jsonObject.put("n", name);
            jsonObject.put("m", mob);
            jsonObject.put("a", avatarName);
            jsonObject.put("di", deviceId);
            jsonObject.put("d", device);
            jsonObject.put("t", token);
            jsonObject.put("su", supply);
            jsonObject.put("b", birthday);
            jsonObject.put("em", email);

        } catch (JSONException e) {
            // On a JSON error the exception text is returned in place of JSON, so callers cannot
            // assume the result parses.
            return e.toString();
        }

        return jsonObject.toString();
    }

    /**
     * Splits only on \r\n line breaks, and split drops trailing empty pieces. So "a\r\nb\r\n"
     * gives [a, b], text without a break gives one item, and a null value throws.
     */
    public static ArrayList<String> getUserGroups(String value) throws JSONException {
        return new ArrayList<>(Arrays.asList(value.split("\r\n")));
    }

    /**
     * Adds the size as query parameters after the name; for example, w=100 and h=80 append
     * ?w=100&h=80.
     */
    public String getAvatarUrl(int w, int h) {
        return "https://app.example/user/img/" + avatarName + "?w=" + w + "&h=" + h;
    }

    public static String getAvatarUrl(String name, int w, int h) {
        return "https://app.example/user/img/" + name + "?w=" + w + "&h=" + h;
    }
}
