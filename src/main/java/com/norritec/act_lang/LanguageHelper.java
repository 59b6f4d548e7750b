package com.norritec.act_lang;

import android.app.Activity;
import android.content.Context;

import com.norritec.passmate.Myapp;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public abstract class LanguageHelper {
    /** The language saved in the preferences, else the system locale found at start. */
    public static Locale loadLocale(Context context, Activity activity) {
        Myapp app = (Myapp) activity.getApplication();
        if (app.preferences.language.length() == 0) {
            return app.systemLocale;
        }
        return new Locale(app.preferences.language);
    }

    /** The language code of the asset pages: the current language when it has pages, else "en". */
    public static String getLangCode(Context context, Activity activity) {
        String lang = loadLocale(context, activity).getLanguage();
        try {
            if (Arrays.asList(context.getAssets().list("feature")).contains("features_" + lang + ".htm")) {
                return lang;
            }
        } catch (IOException e) {
            // no asset list: fall back to English
        }
        return "en";
    }
}
