/*
 * Switches an activity's resources to a chosen language and country; only resources looked up
 * after the call use the new locale.
 */
package util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Sets a locale on an activity's resources. */
public class LocaleApplier {
    Activity activity;

    public LocaleApplier(Activity activity) {
        this.activity = activity;
    }

    /** An empty language leaves the system locale in place. */
    public void applyLocale(String language, String country) {
        // country may be empty, which gives a language-only locale such as new Locale("de", "").
        if (language.length() == 0) {
            return;
        }
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        // The configuration from getConfiguration is changed in place and then handed back through
        // updateConfiguration.
        config.setLocale(new Locale(language, country));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
