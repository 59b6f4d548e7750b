package app.packages;

import android.content.Context;

import platform.SdkVersion;

/**
 * Static utilities for Instant Apps.
 */
public abstract class InstantApps {

    private static Context appContext;

    private static Boolean cachedResult;

    // The result is cached for the last application context that was checked.
    public synchronized static boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The cache holds one answer, for the last application context checked; any other context,
        // compared by identity, triggers a fresh check.
        if (appContext != null && cachedResult != null && appContext == applicationContext) {
            return cachedResult;
        }

        // Cleared first so that a check that throws leaves no cached answer to return on the next
        // call.
        cachedResult = null;

        if (SdkVersion.isOreoOrLater()) {
            cachedResult = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                // Before Oreo, an app counts as instant only when this runtime class can be
                // loaded.
                context.getClassLoader()
                        .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = true;
            } catch (ClassNotFoundException e) {
                // No instant apps runtime on this device.
                cachedResult = false;
            }
        }

        appContext = applicationContext;
        return cachedResult;
    }

}
