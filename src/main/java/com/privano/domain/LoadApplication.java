/*
 * Parses a JSON object with short keys into a message type and text, an access flag, a data
 * string, an unread count, a replacement token, two ad settings and an app list. Parsing has a
 * side effect: a present app list is saved through DorfakPersistence during the constructor. So
 * that list stays stored even if a later key then fails to parse.
 */
package com.privano.domain;

import android.content.Context;

import com.privano.data.DorfakPersistence;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoadApplication {
    /**
     * Codes carried in messageType; NONE is kept when "mt" is absent.
     */
    public static final byte MESSAGE_TYPE_NONE = 0;
    public static final byte MESSAGE_TYPE_INFO = 1;
    public static final byte MESSAGE_TYPE_NEW_VERSION = 2;
    public static final byte MESSAGE_TYPE_ERROR = 3;
    public static final byte MESSAGE_TYPE_INVALID_TOKEN = 4;

    /**
     * Values meant for accessDenied; parsing accepts any byte, not only these two.
     */
    public static final byte ACCESS_DENIED_FALSE = 0;
    public static final byte ACCESS_DENIED_TRUE = 1;

    private byte accessDenied = ACCESS_DENIED_FALSE;
    private byte messageType = MESSAGE_TYPE_NONE;
    private String message = "";
    private String data;
    private String newToken;
    private int unReadMessage;
    private ArrayList<App> apps = null;
    private byte adsTypeService;
    private byte adsType;

    /**
     * Byte fields arrive as text and go through Byte.parseByte. For example, "mt":"300" or
     * "mt":"x" throws NumberFormatException, which the declared Exception covers along with
     * JSONException.
     */
    public LoadApplication(Context context, String value) throws Exception {
        JSONObject jsonObject = new JSONObject(value);
        
        if (jsonObject.has("mt"))
            messageType = Byte.parseByte(jsonObject.getString("mt"));
        if (jsonObject.has("m"))
            message = jsonObject.getString("m");
        if (jsonObject.has("a"))
            accessDenied = Byte.parseByte(jsonObject.getString("a"));
        if (jsonObject.has("d"))
            data = jsonObject.getString("d");
        if (jsonObject.has("u"))
            unReadMessage = jsonObject.getInt("u");
        // A bad list throws before anything is saved. If "ap" is absent, apps stays null and the
        // stored list is left unchanged.
        if (jsonObject.has("ap")) {
            apps = App.getList(jsonObject.getString("ap"));
            DorfakPersistence.setDorfakApps(context, apps);
        }
        // newToken stays null when "t" is absent, so callers can tell no token apart from an empty
        // one.
        if (jsonObject.has("t"))
            newToken = jsonObject.getString("t");
        if (jsonObject.has("ats"))
            adsTypeService = Byte.parseByte(jsonObject.getString("ats"));
        if (jsonObject.has("at"))
            adsType = Byte.parseByte(jsonObject.getString("at"));
    }

    public byte getMessageType() {
        return messageType;
    }

    public void setMessageType(byte messageType) {
        this.messageType = messageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getNewToken() {
        return newToken;
    }

    public void setNewToken(String newToken) {
        this.newToken = newToken;
    }

    public int getUnReadMessage() {
        return unReadMessage;
    }

    public void setUnReadMessage(int unReadMessage) {
        this.unReadMessage = unReadMessage;
    }

    public byte getAccessDenied() {
        return accessDenied;
    }

    public void setAccessDenied(byte accessDenied) {
        this.accessDenied = accessDenied;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }

    public byte getAdsTypeService() {
        return adsTypeService;
    }

    public void setAdsTypeService(byte adsTypeService) {
        this.adsTypeService = adsTypeService;
    }

    public static byte getAccessDeniedFalse() {
        return ACCESS_DENIED_FALSE;
    }

    public static byte getAccessDeniedTrue() {
        return ACCESS_DENIED_TRUE;
    }

    public byte getAdsType() {
        return adsType;
    }

    public void setAdsType(byte adsType) {
        this.adsType = adsType;
    }
}
