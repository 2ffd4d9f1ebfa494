/*
 * Each instance opens the same private file, so a value set through one instance is read by any
 * other. Setters use apply, which changes the in-memory values at once and writes to disk later. A
 * setting never written reads as null or false.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: the chosen language code ("zh", "ft", "en" or unset), whether privacy
 * consent was given, and whether the user has logged in.
 */
public class SharedPreferencesUtils {
    private static final String NAME = "app_settings";
    private static final String KEY_LANG = "lang";
    private static final String KEY_SHOW_PRIVACY = "isShowPrivacy";
    private static final String KEY_LOGIN = "isLogin";

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getLang() {
        return preferences.getString(KEY_LANG, null);
    }

    /**
     * A null lang removes the key, so getLang returns null again.
     */
    public void setLang(String lang) {
        preferences.edit().putString(KEY_LANG, lang).apply();
    }

    public boolean isShowPrivacy() {
        return preferences.getBoolean(KEY_SHOW_PRIVACY, false);
    }

    public void setShowPrivacy(boolean showPrivacy) {
        preferences.edit().putBoolean(KEY_SHOW_PRIVACY, showPrivacy).apply();
    }

    public boolean isLogin() {
        return preferences.getBoolean(KEY_LOGIN, false);
    }

    public void setLogin(boolean login) {
        preferences.edit().putBoolean(KEY_LOGIN, login).apply();
    }
}
