package com.norritec.act_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/** The saved preferences: the language the user picked, "" for the system default. */
public class PreferenceData {
    static final String prefsName = "preferences";
    static final String languageKey = "language";
    SharedPreferences prefs;
    public String language;

    public PreferenceData(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        language = prefs.getString(languageKey, "");
    }

    public void setLanguage(String language) {
        this.language = language;
        prefs.edit().putString(languageKey, language).apply();
    }

    /** The locale the system runs in. */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
