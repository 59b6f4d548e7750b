/*
 * Follows the language flow from the main screen: the preferences button starts the preferences
 * screen for a result, a row pick saves the language and returns RESULT_OK, and main then finishes
 * and starts a fresh copy of itself. With an empty language setting, LanguageHelper takes the
 * application's system locale for the resource configuration. Asset pages stay English when no
 * pages exist for that language.
 */
package com.norritec.act_preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norritec.act_lang.LanguageHelper;
import com.norritec.passmate.MainActivity;
import com.norritec.passmate.Myapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    @Test
    public void pickedLanguageIsSavedAndMainScreenRestarts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The preferences button must start its screen for a result, so main can react when it
        // returns.
        main.findViewById(com.norritec.passmate.R.id.ibtn_pref).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Activity_preferences.class.getName(), asked.intent.getComponent().getClassName());

        Activity_preferences prefs = Robolectric.buildActivity(Activity_preferences.class, asked.intent).setup().get();
        assertEquals(2, prefs.listView.getAdapter().getCount());
        // Picking row 1 saves "en", sets RESULT_OK and finishes the screen.
        prefs.listView.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        assertTrue(prefs.isFinishing());
        assertEquals("en", new PreferenceData(prefs).language);
        // LanguageHelper reads the saved value back as the locale used by main.
        assertEquals("en", LanguageHelper.loadLocale(main, main).getLanguage());

        // Receiving RESULT_OK makes main finish and start a new MainActivity, so the new language
        // takes effect.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void systemDefaultFallsBackToTheSystemLocale() {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        // An empty language means the system locale is used, and it is set to French before main
        // is built.
        app.systemLocale = Locale.FRENCH;
        app.preferences.setLanguage("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Locale.FRENCH, LanguageHelper.loadLocale(main, main));
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // no French asset pages: the pages stay English
        assertEquals("en", LanguageHelper.getLangCode(main, main));
    }
}
