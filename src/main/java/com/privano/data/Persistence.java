/*
 * Static accessors keep the signed-in user's profile in a private SharedPreferences file, separate
 * from the one DorfakPersistence uses. It holds supply and score counters, a token, avatar URL,
 * display name, mobile, user id, and provinces and user groups as plain strings. Unset numbers
 * read as 0 and unset strings as empty, except the display name, which falls back to a localized
 * guest string. Login state depends only on the token. logout resets token, name, id, supply and
 * score but keeps avatar, mobile, provinces and groups.
 */
package com.privano.data;

import android.content.Context;
import android.text.TextUtils;

import com.privano.R;

public class Persistence {

    /**
     * This string is the actual file name on the device; changing it leaves values saved under the
     * old name unreadable.
     */
    private static final String AVALENT_PREF = "AVALLENT_PREF";

    private static final String EX_SUPPLY = "EX_SUPPLY";
    private static final String EX_SCORE = "EX_SCORE";
    private static final String EX_TOKEN = "EX_TOKEN";
    private static final String EX_AVATAR_SRC = "EX_AVATAR_SRC";
    private static final String EX_DISPLAY_NAME = "EX_DISPLAY_NAME";
    private static final String EX_MOB = "EX_MOB";
    private static final String EX_USER_ID = "EX_USER_ID";
    private static final String EX_PROVINCES = "EX_PROVINCES";
    private static final String EX_USER_GROUPS = "EX_USER_GROUPS";


    /**
     * Supply and score are plain ints with 0 when unset; nothing here limits their range.
     */
    public static int getSupply(Context context) {
        return context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).getInt(EX_SUPPLY, 0);
    }

    public static void setSupply(Context context, int value) {
        context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).edit().putInt(EX_SUPPLY, value).apply();
    }

    public static int getScore(Context context) {
        return context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).getInt(EX_SCORE, 0);
    }

    public static void setScore(Context context, int value) {
        context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).edit().putInt(EX_SCORE, value).apply();
    }

    public static String getAvatarUrl(Context context) {
        return context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).getString(EX_AVATAR_SRC, "");
    }

    public static void setAvatarUrl(Context context, String value) {
        context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).edit().putString(EX_AVATAR_SRC, value).apply();
    }

    /**
     * The guest string is returned both when the key is unset and when an empty name was saved.
     * For example, setDisplayName(ctx, "") followed by getDisplayName gives the guest string,
     * never "".
     */
    public static String getDisplayName(Context context) {
        String name = context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).getString(EX_DISPLAY_NAME, context.getString(R.string.user_guest));
        if (name.isEmpty())
            name = context.getString(R.string.user_guest);
        return name;
    }

    public static void setDisplayName(Context context, String value) {
        context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).edit().putString(EX_DISPLAY_NAME, value).apply();
    }

    public static String getMob(Context context) {
        return context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).getString(EX_MOB, "");
    }

    public static void setMob(Context context, String value) {
        context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).edit().putString(EX_MOB, value).apply();
    }

    /**
     * 0 is both the unset value and what logout writes, so it stands for no signed-in user.
     */
    public static int getUserId(Context context) {
        return context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).getInt(EX_USER_ID, 0);
    }

    public static void setUserId(Context context, int value) {
        context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).edit().putInt(EX_USER_ID, value).apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).getString(EX_TOKEN, "");
    }

    public static void setToken(Context context, String value) {
        context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).edit().putString(EX_TOKEN, value).apply();
    }

    /**
     * Provinces and user groups are opaque strings here; nothing in this class parses them.
     */
    public static String getProvinces(Context context) {
        return context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).getString(EX_PROVINCES, "");
    }

    public static void setProvinces(Context context, String value) {
        context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).edit().putString(EX_PROVINCES, value).apply();
    }

    public static String getUserGroups(Context context) {
        return context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).getString(EX_USER_GROUPS, "");
    }

    public static void setUserGroups(Context context, String value) {
        context.getSharedPreferences(AVALENT_PREF, Context.MODE_PRIVATE).edit().putString(EX_USER_GROUPS, value).apply();
    }

    /**
     * Only the token decides this; a stored user id or name does not count.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * Each setter runs its own apply, so these are separate queued edits rather than one atomic
     * commit. The name becomes the guest string, which getDisplayName would also return for an
     * empty value.
     */
    public static void logout(Context context) {
        setToken(context, "");
        setDisplayName(context, context.getString(R.string.user_guest));
        setUserId(context, 0);
        setToken(context, "");
        setSupply(context, 0);
        setScore(context, 0);
    }

}
