/*
 * Models one listed application parsed from a JSON object with short keys. toString writes it back
 * in the same key format, which lets DorfakPersistence store a list as text and restore it.
 * getList turns a JSON array of such objects into Apps in order. The image helpers build file URLs
 * on a fixed domain from the package name.
 */
package com.privano.domain;

import com.privano.infrastructure.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App {
    /**
     * Values meant for dataType; nothing in this class compares dataType with them.
     */
    public static int MARKET = 1;
    public static int URL = 2;

    private Integer id;
    private String packageName;
    private String name;
    private String description1;
    private String description2;
    private String data;
    private int importance;
    private boolean isDorfakApp = false;
    private Integer dataType;

    /**
     * Keys i, p and n are required, and a missing one or an unconvertible value throws
     * JSONException. Other keys are optional and keep their defaults: importance 0, isDorfakApp
     * false, the rest null.
     */
    public App(String value) throws JSONException {
        JSONObject data = new JSONObject(value);

        id = data.getInt("i");
        packageName = data.getString("p");
        name = data.getString("n");
        if (data.has("d1"))
            description1 = data.getString("d1");
        if (data.has("d2"))
            description2 = data.getString("d2");
        if (data.has("d"))
            this.data = data.getString("d");
        if (data.has("im"))
            importance = data.getInt("im");
        if (data.has("dt"))
            dataType = data.getInt("dt");
        if (data.has("ia"))
            isDorfakApp = data.getBoolean("ia");
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Boolean getDorfakApp() {
        return isDorfakApp;
    }

    public void setDorfakApp(Boolean dorfakApp) {
        isDorfakApp = dorfakApp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Each element is taken with getString; on Android an object element comes back as its JSON
     * text, which the constructor reparses. One failing element aborts the whole list.
     */
    public static ArrayList<App> getList(String value) throws JSONException {
        ArrayList<App> list = new ArrayList<>();
        JSONArray array = new JSONArray(value);
        for (int i = 0; i < array.length(); i++) {
            list.add(new App(array.getString(i)));
        }
        return list;
    }


    /**
     * For package "a.b" this gives DORFAK_DOMAIN + "/file/dorfakapps/a.b.png"; the thumbnail adds
     * "-thumb" before ".png".
     */
    public String getImageUrl() {
        return Constant.DORFAK_DOMAIN + "/file/dorfakapps/" + packageName + ".png";
    }

    public String getThumbImageUrl() {
        return Constant.DORFAK_DOMAIN + "/file/dorfakapps/" + packageName + "-thumb.png";
    }

    /**
     * Uses the same short keys the constructor reads, so new App(app.toString()) restores the
     * fields. Android's JSONObject.put with a null value drops that key, so null fields are left
     * out. If building fails, the exception text is returned in place of JSON.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();

        try {

            object.put("i", id);
            object.put("p", packageName);
            object.put("n", name);
            object.put("d1", description1);
            object.put("d2", description2);
            object.put("d", data);
            object.put("im", importance);
            object.put("dt", dataType);
            object.put("ia", isDorfakApp);

        } catch (JSONException e) {
            return e.toString();
        }

        return object.toString();
    }

}
