/*
 * Runs the category screen against a real database under Robolectric. Setup creates the tables,
 * runs the migration and inserts two names, then builds the activity so it loads them. Each test
 * drives the list, the rename, delete and add dialogs, and then reads the result back from the
 * adapter. The dialog helpers always act on the latest AlertDialog and then idle the main looper,
 * so reloads posted by a click finish before the asserts run. Adding is gated by the
 * multi-category unlock on the application and by a random draw, which the tests replace with a
 * fixed value.
 */
package com.norritec.act_category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_password.CategoryData;
import com.norritec.act_password.PasswordData;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.database.CategoryTable;
import app.database.DatabaseMigration;
import app.database.DatabaseSetup;
import app.database.PasswordTable;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    Context ctx = RuntimeEnvironment.getApplication();
    Activity_category a;

    @Before
    public void setUp() {
        // The tables must exist before the migration and the inserts run against them.
        DatabaseSetup.initTables(ctx);
        DatabaseMigration.migrateIfNeeded(ctx, "passtool.db");
        // Mixed case checks that sorting ignores case, so "Alpha" is listed before "beta".
        for (String name : new String[]{"beta", "Alpha"}) {
            CategoryData c = new CategoryData();
            c.name = name;
            CategoryTable.insertCategory(ctx, c);
        }
        // The activity is built last so that its first load sees the two inserted rows.
        a = Robolectric.buildActivity(Activity_category.class).setup().get();
    }

    List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.listView.getAdapter().getCount(); i++) {
            names.add(((CategoryData) a.listView.getAdapter().getItem(i)).name);
        }
        return names;
    }

    /** A Random whose every draw is value. */
    static Random fixed(int value) {
        // Only nextInt(int) is overridden, and it ignores the bound, so a draw the screen makes
        // that way always returns the given value.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    void answer(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    void press(int button) {
        dialog().getButton(button).performClick();
        // Idling runs the work that the click posted, such as reloading the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listIsOrderedByNameAndTapRenames() {
        // The "---" row is always at position 0, ahead of the sorted names.
        assertEquals(List.of("---", "Alpha", "beta"), shown());
        a.listView.performItemClick(null, 1, 1);
        // Surrounding spaces are trimmed, so " Gamma " is stored as "Gamma" and sorts after
        // "beta".
        answer(" Gamma ");
        assertEquals(List.of("---", "beta", "Gamma"), shown());
    }

    @Test
    public void renameRefusesEmptyUnchangedAndDuplicateNames() {
        // A blank name or an unchanged name returns without showing any dialog, so the latest
        // dialog is still null.
        a.renameCategory(1, "Alpha", "  ");
        a.renameCategory(1, "Alpha", "Alpha");
        assertNull(dialog());
        // Renaming to an existing name shows the duplicate message instead of writing.
        a.renameCategory(1, "Alpha", "beta");
        assertEquals(a.getString(R.string.duplicate_category), message());
        // Reloading shows that the refused rename left the stored names unchanged.
        a.reloadCategories();
        assertEquals(List.of("---", "Alpha", "beta"), shown());
    }

    @Test
    public void longPressDeletesAfterConfirmingUnlessInUse() {
        PasswordData pd = new PasswordData();
        pd.site = "mail";
        pd.category = CategoryTable.queryCategories(ctx, "where", "cat_name='beta'", "", "").get(0);
        PasswordTable.insertPassword(ctx, pd);

        // Position 2 is "beta", which the new password row uses, so the delete is refused with the
        // in-use message.
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, 2, 2);
        assertEquals(a.getString(R.string.category_is_in_use), message());

        // Position 1 is "Alpha", which nothing uses, so confirming deletes it.
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("---", "beta"), shown());
    }

    @Test
    public void addWhileLockedOffersTheInAppScreen() {
        // While locked, add shows only the limit message, and its neutral button opens the in-app
        // screen.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        assertEquals(a.getString(R.string.mult_cat_limit), message());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Activity_inapp.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addWhenUnlockedRunsTheLicenceCheckOneCallInThree() {
        ((Myapp) a.getApplication()).unlockMultiCategory();
        // With every draw returning 1, add shows the licence message and inserts nothing, so the
        // list stays at three rows.
        a.random = fixed(1);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        assertTrue(message().contains("licence server not reachable"));
        assertEquals(3, shown().size());

        // With every draw returning 0, the name dialog opens and the entered name is saved.
        a.random = fixed(0);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        answer("Delta");
        assertEquals(List.of("---", "Alpha", "beta", "Delta"), shown());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
        // A duplicate is refused on add as well, and the count stays at four.
        answer("Alpha");
        assertEquals(a.getString(R.string.duplicate_category), message());
        assertEquals(4, shown().size());
    }
}
