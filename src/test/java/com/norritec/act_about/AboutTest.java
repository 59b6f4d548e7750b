/*
 * Starts the about screen through its intent extra and clicks each list row, then checks the
 * intent each row launches: a web page for features, emails wrapped in a chooser for the next four
 * rows, and the in-app purchase screen for the last. The send menu appears only when the activity
 * is started with a valid password and a master password is stored, and its mail body ends with
 * that password. A long press on the version text must open a confirmation dialog.
 */
package com.norritec.act_about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.common.Activity_webview;
import com.norritec.passmate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import util.CloudFileCopier;
import util.PasswordStore;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Each call builds a fresh activity, and the flag becomes the "bValidPassword" extra that
     * decides whether the send menu is offered.
     */
    Activity_about start(boolean validPassword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_about.class);
        intent.putExtra("bValidPassword", validPassword);
        return Robolectric.buildActivity(Activity_about.class, intent).setup().get();
    }

    /**
     * Returns the intent that the click started, or null if the row started nothing.
     */
    Intent click(Activity_about a, int position) {
        a.listView.performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The email inside the chooser that the click started. */
    Intent email(Intent chooser) {
        // Mail is wrapped in a chooser, so the real send intent travels in EXTRA_INTENT, and the
        // asserts stop the test early if either action is different.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    @Test
    public void showsTheVersionAndEachItemDoesItsJob() {
        Activity_about a = start(false);
        assertEquals("Version : 1.0", a.versionText.getText().toString());
        assertEquals(6, a.listView.getAdapter().getCount());

        Intent features = click(a, 0);
        assertEquals(Activity_webview.class.getName(), features.getComponent().getClassName());
        assertEquals("feature/features_en.htm", features.getStringExtra("html"));

        // Rows 1 to 3 only need a subject, so their recipients and bodies go unchecked.
        for (int pos = 1; pos <= 3; pos++) {
            assertNotNull(email(click(a, pos)).getStringExtra(Intent.EXTRA_SUBJECT));
        }
        Intent support = email(click(a, 4));
        assertArrayEquals(new String[]{"support@app.example"}, support.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The support subject must equal whatever CloudFileCopier.getAppInfo builds for this
        // activity.
        assertEquals(CloudFileCopier.getAppInfo(a), support.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals(Activity_inapp.class.getName(), click(a, 5).getComponent().getClassName());
    }

    @Test
    public void sendMenuOnlyWithAValidPassword() {
        // One menu is reused: without a valid password menu_send must stay absent, and the second
        // inflation must add it.
        RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
        start(false).onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.menu_send));

        // The password is stored before start(true), so the send action has a value to append to
        // the body.
        PasswordStore.setMasterPassword(RuntimeEnvironment.getApplication(), "secret");
        Activity_about a = start(true);
        a.onCreateOptionsMenu(menu);
        assertTrue(a.onOptionsItemSelected(menu.findItem(R.id.menu_send)));
        Intent mail = email(shadowOf(a).getNextStartedActivity());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("secret"));
    }

    @Test
    public void longPressOnTheVersionAsksToConfirm() {
        Activity_about a = start(false);
        // performLongClick returns true only if a long-click listener consumed the press.
        assertTrue(a.versionText.performLongClick());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
