/*
 * Runs the password list screen against a real database, with AsyncTask work forced onto the
 * calling thread and the main looper idled after each step, so loads finish before the asserts.
 * Setup adds a "work" category, so the spinner offers "---" at position 0 and "work" at 1. Rows
 * are added and edited through the menu and the edit dialog. The password generator is started for
 * a result and fed back through the shadow activity. The back key either goes through the ads wall
 * or finishes directly, depending on the pro unlock.
 */
package com.norritec.act_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.norritec.act_pwd_gen.Activity_pwd_gen;
import com.norritec.ads.Activity_ads_wall;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.database.CategoryTable;
import app.database.DatabaseMigration;
import app.database.DatabaseSetup;
import app.database.TableUtil;

@RunWith(RobolectricTestRunner.class)
public class PasswordListTest {
    /**
     * A single back key-down event is shared by both tests.
     */
    static final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    Context ctx = RuntimeEnvironment.getApplication();
    Activity_password a;

    Activity_password start() {
        Activity_password started = Robolectric.buildActivity(Activity_password.class).setup().get();
        // Idling lets the list load that the activity posted finish before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    @Before
    public void setUp() {
        // Running tasks inline makes database loads finish synchronously inside the click that
        // started them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DatabaseSetup.initTables(ctx);
        CategoryData work = new CategoryData();
        work.name = "work";
        CategoryTable.insertCategory(ctx, work);
        a = start();
    }

    void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void add(String site, String username, int categoryPosition) {
        // menu_add opens the edit dialog, and its fields are filled before ok() confirms it.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        a.siteEdit.setText(site);
        a.usernameEdit.setText(username);
        a.categorySpinner.setSelection(categoryPosition);
        ok();
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < a.adapter.getCount(); i++) {
            PasswordData pd = a.adapter.getItem(i);
            // Each row is rendered as site/username/category for comparison.
            rows.add(pd.site + "/" + pd.username + "/" + pd.category.name);
        }
        return rows;
    }

    @Test
    public void migrationAddsTheV101ColumnsToAFreshDatabase() {
        // A fresh database already has the newer columns and reports the version constant after
        // setup.
        assertTrue(TableUtil.getColumnNames(ctx, "password").containsAll(List.of("thumbnail", "recovery_email")));
        assertEquals(DatabaseMigration.VERSION_101, DatabaseMigration.getDbVersion(ctx, "passtool.db"));
    }

    @Test
    public void addEditWithAGeneratedPasswordAndDelete() {
        add("mail", "me", 0);
        add("Bank", "you", 1);
        // A blank site is rejected, so only two rows are saved.
        add("  ", "nobody", 0);
        // Rows sort by site ignoring case, so "Bank" comes before "mail".
        assertEquals(List.of("Bank/you/work", "mail/me/---"), rows());

        // Row 1 is "mail", and tapping it opens the edit dialog filled with that row.
        a.listView.performItemClick(null, 1, 1);
        a.passwordEdit.setText("typed");
        a.editView.findViewById(R.id.btn_generate).performClick();
        ShadowActivity.IntentForResult generator = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Activity_pwd_gen.class.getName(), generator.intent.getComponent().getClassName());
        // leaving the generator without generating keeps what was typed
        Activity_pwd_gen left = Robolectric.buildActivity(Activity_pwd_gen.class, generator.intent).setup().get();
        // Pressing back before generating returns whatever result code and intent the generator
        // set, and the typed password must survive it.
        left.dispatchKeyEvent(back);
        shadowOf(a).receiveResult(generator.intent, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        assertEquals("typed", a.passwordEdit.getText().toString());
        // A RESULT_OK reply with a "password" extra replaces the field's text.
        shadowOf(a).receiveResult(generator.intent, Activity.RESULT_OK, new Intent().putExtra("password", "Xy7!abcd"));
        assertEquals("Xy7!abcd", a.passwordEdit.getText().toString());
        a.usernameEdit.setText("me2");
        ok();
        assertEquals(List.of("Bank/you/work", "mail/me2/---"), rows());
        assertEquals("Xy7!abcd", a.adapter.getItem(1).password);

        // A long press on row 0, "Bank", followed by confirming deletes it.
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, 0, 0);
        ok();
        assertEquals(List.of("mail/me2/---"), rows());
    }

    @Test
    public void backShowsTheAdsWallUntilProIsUnlocked() {
        // Back is consumed and starts the ads wall for a result, and the list only finishes once
        // the wall replies with RESULT_OK.
        assertTrue(a.dispatchKeyEvent(back));
        ShadowActivity.IntentForResult wall = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Activity_ads_wall.class.getName(), wall.intent.getComponent().getClassName());
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(wall.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());

        // Clearing the queue ensures the later null check sees only what the unlocked activity
        // starts.
        shadowOf(a).clearNextStartedActivities();
        ((Myapp) ctx).unlockPro();
        Activity_password unlocked = start();
        unlocked.dispatchKeyEvent(back);
        assertTrue(unlocked.isFinishing());
        assertNull(shadowOf(unlocked).getNextStartedActivity());
    }
}
