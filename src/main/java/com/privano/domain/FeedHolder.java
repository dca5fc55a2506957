/*
 * Describes one feed section parsed from a JSON object with short keys. It holds a title, a raw
 * data string, an action with its title, colour and data, logo and background images, colours, a
 * height and a display type. The constants name the section kinds, but parsing only ever picks
 * slide show or product list from the "dt" text; other kinds need setType. getList parses a JSON
 * array of sections in order.
 */
package com.privano.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedHolder {

    /**
     * Section kinds stored in type; an unparsed or untagged section is a slide show.
     */
    public static final int DATA_TYPE_SLIDE_SHOW = 1;
    public static final int DATA_TYPE_PRODUCT_LIST = 2;
    public static final int DATA_TYPE_BANNER_LIST = 3;
    public static final int DATA_TYPE_BANNER = 4;
    public static final int DATA_TYPE_USER_LIST = 5;
    public static final int DATA_TYPE_WEBVIEW = 6;



    private String title;
    private String data;
    /**
     * These string fields start empty rather than null, so after parsing they are never null even
     * when their key is absent; title and data stay null in that case.
     */
    private String action = "";
    private String actionData = "";
    private String actionTitle = "";
    private String actionTitleColor = "";
    private String logoImageUrl = "";
    private String bgImageUrl = "";
    private String bgColor = "";
    private String titleColor = "";
    private int height = 0;
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly.
     */
    int type = DATA_TYPE_SLIDE_SHOW;

    public FeedHolder() {
    }

    /**
     * All keys are optional; a non-object input, or an "h" value that cannot become an int, throws
     * JSONException.
     */
    public FeedHolder(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        if(json.has("t")) {
            title = json.getString("t");
        }
        // The data string is kept raw; this class does not parse it for any type.
        if(json.has("d")) {
            data = json.getString("d");
        }
        if(json.has("a")){
            action = json.getString("a");
        }

        // "dt" is a text tag, not a number: "CONTENT" maps to slide show, "PRODUCTS" to product
        // list, and any other text keeps the default. The match is case-sensitive, so "products"
        // also stays slide show.
        if(json.has("dt")){
            if(json.getString("dt").contentEquals("CONTENT"))
                type = DATA_TYPE_SLIDE_SHOW;
            else if(json.getString("dt").contentEquals("PRODUCTS"))
                type = DATA_TYPE_PRODUCT_LIST;
        }

        if(json.has("l")){
            logoImageUrl = json.getString("l");
        }

        if(json.has("b")){
            bgImageUrl = json.getString("b");
        }

        if(json.has("bc")){
            bgColor = json.getString("bc");
        }

        if(json.has("tc")){
            titleColor = json.getString("tc");
        }


        if(json.has("at")){
            actionTitle = json.getString("at");
        }

        if(json.has("ac")){
            actionTitleColor = json.getString("ac");
        }

        if(json.has("ad")){
            actionData = json.getString("ad");
        }
        // A missing "h" leaves height at 0.
        if(json.has("h")){
            height = json.getInt("h");
        }

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getActionTitleColor() {
        return actionTitleColor;
    }

    public void setActionTitleColor(String actionTitleColor) {
        this.actionTitleColor = actionTitleColor;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Keeps array order, and one element that fails to parse aborts the whole list.
     */
    public static ArrayList<FeedHolder> getList(String value) throws JSONException{
        ArrayList<FeedHolder> list = new ArrayList<>();
        JSONArray array = new JSONArray(value);

        for(int i = 0; i < array.length(); i++) {
            list.add(new FeedHolder(array.getString(i)));
        }

        return list;
    }

}
