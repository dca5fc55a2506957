/*
 * Static helpers read and write one private SharedPreferences file. It holds boolean, string and
 * int values under caller-chosen keys, a login token, a market score and a JSON list of App
 * records. Every write uses apply, which updates the in-memory copy at once and saves to disk
 * later. So a read right after a write in the same process already sees the new value.
 */
package com.privano.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.privano.domain.App;

import java.util.ArrayList;

import org.json.JSONException;

public class DorfakPersistence {

    private static final String DORFAK_PREF = "DORFAK_PREF";

    /**
     * Each generic key gets its type prefix, so the same caller key is stored separately per type:
     * key "x" becomes EX_BOOL_DATAx, EX_STRING_DATAx or EX_INT_DATAx.
     */
    private static final String EX_BOOL_DATA = "EX_BOOL_DATA";
    private static final String EX_STRING_DATA = "EX_STRING_DATA";
    private static final String EX_INT_DATA = "EX_INT_DATA";
    private static final String EX_TOKEN = "EX_TOKEN";
    private static final String EX_DORFAK_APPS = "EX_DORFAK_APPS";
    private static final String EX_SCORE_MARKET = "EX_SCORE_MARKET";


    /**
     * An unset boolean reads as true, not false.
     */
    public static boolean getBooleanData(Context context, String key) {
        return context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).getBoolean(EX_BOOL_DATA + key, true);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).edit().putBoolean(EX_BOOL_DATA + key, value).apply();
    }

    public static String getStringData(Context context, String key) {
        return context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).getString(EX_STRING_DATA + key, "");
    }

    public static void setStringData(Context context, String key, String value) {
        context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).edit().putString(EX_STRING_DATA + key, value).apply();
    }

    public static int getIntData(Context context, String key) {
        return context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).getInt(EX_INT_DATA + key, 0);
    }

    public static void setIntData(Context context, String key, int value) {
        context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).edit().putInt(EX_INT_DATA + key, value).apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).getString(EX_TOKEN, "");
    }

    public static void setToken(Context context, String value) {
        context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).edit().putString(EX_TOKEN, value).apply();
    }

    /**
     * Logged in just means the token is non-empty; logout writes the empty string, which also
     * matches the unset default.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    public static void logout(Context context) {
        setToken(context, "");
    }

    public static int getScoreMarket(Context context) {
        return context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).getInt(EX_SCORE_MARKET, 0);
    }

    public static void setScoreMarket(Context context, int value) {
        context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).edit().putInt(EX_SCORE_MARKET, value).apply();
    }

    /**
     * Saves the list's toString. ArrayList joins each App.toString JSON object into text such as
     * [{...}, {...}], so getDorfakApps can parse it back. An empty list gives "[]", and a null
     * list throws NullPointerException.
     */
    public static void setDorfakApps(Context context, ArrayList<App> value) {
        context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE).edit().putString(EX_DORFAK_APPS, value.toString()).apply();
    }

    /**
     * Parses the saved array with App.getList. An unset key reads as "[]" and gives an empty list,
     * and text that fails to parse also gives an empty list instead of an exception.
     */
    public static ArrayList<App> getDorfakApps(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DORFAK_PREF, Context.MODE_PRIVATE);
        try {
            return App.getList(prefs.getString(EX_DORFAK_APPS, "[]"));
        } catch (JSONException ex) {
            return new ArrayList<>();
        }
    }

}
