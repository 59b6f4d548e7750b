/*
 * Stores and reads one string under a fixed key in a private SharedPreferences file, and both
 * methods open that file through prefs on every call.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the master password in the app's private preferences. */
public abstract class PasswordStore {
    static final String prefsName = "master";
    static final String passwordKey = "master_password";

    static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /** Returns "" when no master password is set. */
    public static String getMasterPassword(Context ctx) {
        return prefs(ctx).getString(passwordKey, "");
    }

    public static void setMasterPassword(Context ctx, String password) {
        // apply writes to disk in the background, yet a following getMasterPassword already sees
        // the new value from memory.
        prefs(ctx).edit().putString(passwordKey, password).apply();
    }
}
