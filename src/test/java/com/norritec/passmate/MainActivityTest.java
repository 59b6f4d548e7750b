/*
 * Tests the master password screen in its two modes. With no stored password, the label asks for a
 * new one, and save stores the trimmed input and opens Activity_password. With a stored password,
 * save checks the input: empty input does nothing, wrong input shows an alert, and only the right
 * one opens Activity_password. start() builds a fresh activity, and submit() types the text and
 * presses save, so every check goes through the real click handler.
 */
package com.norritec.passmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.norritec.act_password.Activity_password;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import util.PasswordStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void submit(MainActivity a, String text) {
        a.masterPwdInput.setText(text);
        a.saveButton.performClick();
    }

    @Test
    public void firstStartAsksForANewPasswordAndSavesIt() {
        MainActivity a = start();
        assertEquals(a.getString(R.string.master_pwd_enter), a.masterPwdLabel.getText().toString());
        // Spaces around the input are trimmed before saving, so " secret " is stored as "secret".
        submit(a, " secret ");
        assertEquals("secret", PasswordStore.getMasterPassword(a));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_password.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterStartChecksThePassword() {
        // Stored before start() so the activity finds an existing password when it sets up its
        // label.
        PasswordStore.setMasterPassword(RuntimeEnvironment.getApplication(), "secret");
        MainActivity a = start();
        assertEquals(a.getString(R.string.master_pwd), a.masterPwdLabel.getText().toString());

        // Empty input is ignored outright: no navigation and no dialog.
        submit(a, "");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A wrong password shows the wrong_password alert and leaves the stored password
        // unchanged.
        submit(a, "wrong");
        assertNull(shadowOf(a).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.wrong_password), message.getText().toString());
        assertEquals("secret", PasswordStore.getMasterPassword(a));

        submit(a, "secret");
        assertEquals(Activity_password.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
