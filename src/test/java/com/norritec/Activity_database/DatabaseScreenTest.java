/*
 * Robolectric tests of the database screen's buttons against a real, seeded database. setUp runs
 * AsyncTasks inline, marks external storage as mounted, builds and migrates passtool.db, adds a
 * "work" category and two passwords, and then starts the activity. run presses a screen button,
 * optionally types a file name, confirms the dialog and drains the main looper. The tests cover
 * backup and restore, CSV export and import, the all-or-nothing import of malformed rows, and the
 * offer shown when export is locked.
 */
package com.norritec.Activity_database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_password.Activity_password;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.database.CategoryTable;
import app.database.DatabaseMigration;
import app.database.DatabaseSetup;
import app.database.PasswordTable;

@RunWith(RobolectricTestRunner.class)
public class DatabaseScreenTest {
    Context ctx = RuntimeEnvironment.getApplication();
    Activity_database a;

    @Before
    public void setUp() {
        // Runnable::run makes background tasks finish before the click returns, so their results
        // can be read right after run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DatabaseSetup.initTables(ctx);
        DatabaseMigration.migrateIfNeeded(ctx, "passtool.db");
        CategoryData work = new CategoryData();
        work.name = "work";
        CategoryTable.insertCategory(ctx, work);
        // bank goes into work and mail into the first queried category, which later assertions
        // show as "---"; the username holds a tab that must survive every round trip below.
        for (String site : new String[]{"mail", "bank"}) {
            PasswordData pd = new PasswordData();
            pd.site = site;
            pd.username = "me\tyou";
            pd.category = site.equals("bank") ? work : CategoryTable.queryCategories(ctx, "", "", "", "").get(0);
            PasswordTable.insertPassword(ctx, pd);
        }
        // setup drives the activity through resume, so the counts text is already filled when a
        // test starts.
        a = Robolectric.buildActivity(Activity_database.class).setup().get();
    }

    AlertDialog dialog() {
        // Each step reads whichever dialog was opened last.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the screen, then OK (or Yes) in the dialog it opens. */
    void run(int buttonId, String filename) {
        a.findViewById(buttonId).performClick();
        // A null filename keeps whatever name the dialog proposes, as backup and restore both do
        // here.
        if (filename != null) {
            ((TextView) dialog().findViewById(R.id.et_filename)).setText(filename);
        }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper delivers posted work, such as the report dialog shown after an
        // import.
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (PasswordData pd : Activity_password.loadPasswords(ctx)) {
            rows.add(pd.site + "/" + pd.username + "/" + pd.category.name);
        }
        return rows;
    }

    @Test
    public void backupThenRestoreIntoAClearedDatabase() throws Exception {
        // Two passwords and two categories: work plus the default one.
        assertTrue(a.countsText.getText().toString().startsWith("Password : 2\nCategories : 2"));
        run(R.id.btn_backup, null);
        run(R.id.btn_clear_all, null);
        // Clear all keeps just one category, so the counts read 0 passwords and 1 category.
        assertEquals("Password : 0\nCategories : 1\nBuild : 101", a.countsText.getText().toString());

        run(R.id.btn_restore, null);
        // The first restore inserts both rows, and the report lines are separated by \r\n.
        assertTrue(message(), message().startsWith("Insert : 2\r\nSkip : 0"));
        // Rows come back with their categories intact, in this order: bank in work, then mail in
        // "---".
        assertEquals(List.of("bank/me\tyou/work", "mail/me\tyou/---"), rows());
        run(R.id.btn_restore, null);
        // A second restore finds both rows already present and skips them, so restoring never
        // duplicates.
        assertTrue(message(), message().startsWith("Insert : 0\r\nSkip : 2"));

        // a picked document goes through the temp folder
        run(R.id.btn_clear_all, null);
        // Restoring from a document starts ACTION_GET_CONTENT for a result, and the test answers
        // with a registered content Uri backed by the backup file.
        a.findViewById(R.id.btn_restore_document).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri doc = Uri.parse("content://docs/backup.db");
        shadowOf(ctx.getContentResolver()).registerInputStream(doc, new FileInputStream(a.pathOf("passtool_backup.db")));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        shadowOf(Looper.getMainLooper()).idle();
        // The picked document restores both rows again after the clear.
        assertEquals(2, rows().size());

        Files.write(new File(a.pathOf("notes.db")).toPath(), "not a database".getBytes());
        run(R.id.btn_restore, "notes.db");
        // A file that is not a database gives the invalid_backup message.
        assertEquals(a.getString(R.string.invalid_backup), message());
    }

    @Test
    public void exportThenImportRoundTrips() throws Exception {
        ((Myapp) ctx).unlockExportCsv();
        // Export was unlocked just above; without that, the limit dialog of the last test appears
        // instead.
        run(R.id.btn_export_csv, null);
        byte[] bytes = Files.readAllBytes(new File(a.pathOf("passmate.csv")).toPath());
        // The file starts with FF FE, the UTF-16LE byte order mark.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xFE, bytes[1]);
        // The message names the row count 2 and the file's path.
        assertEquals(a.getString(R.string.csv_exported, 2, a.pathOf("passmate.csv")), message());

        run(R.id.btn_clear_all, null);
        run(R.id.btn_import_csv, null);
        assertTrue(message(), message().startsWith("Insert : 2\r\nSkip : 0"));
        assertEquals(List.of("bank/me\tyou/work", "mail/me\tyou/---"), rows());
        // Importing the same file again skips both rows.
        run(R.id.btn_import_csv, null);
        assertTrue(message(), message().startsWith("Insert : 0\r\nSkip : 2"));
    }

    @Test
    public void aRowWithoutSixFieldsFailsTheWholeImport() throws Exception {
        run(R.id.btn_clear_all, null);
        try (FileOutputStream out = new FileOutputStream(a.pathOf("bad.csv"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xFE});
            // A header, one six-field row and one seven-field row, separated by tabs and written
            // in UTF-16LE after the byte order mark.
            out.write("head\r\na\tb\tc\td\te\tf\r\na\tb\tc\td\te\tf\tg\r\n".getBytes(StandardCharsets.UTF_16LE));
        }
        run(R.id.btn_import_csv, "bad.csv");
        // One bad row fails the whole file, so not even the good row's password is kept.
        assertEquals(a.getString(R.string.csv_import_failed), message());
        assertEquals(0, rows().size());
        assertEquals("---", CategoryTable.queryCategories(ctx, "", "", "", "").get(0).name);
        // Still only the default category, so the good row left nothing behind.
        assertEquals(1, CategoryTable.queryCategories(ctx, "", "", "", "").size());

        // so does a row of four fields after a good one
        try (FileOutputStream out = new FileOutputStream(a.pathOf("short.csv"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xFE});
            // The fields are quoted, yet a four-field row after a good one still fails the whole
            // import.
            out.write("head\r\na\tb\tc\td\te\tf\r\n\"kite.example\"\t\"sam\"\t\"Wind-2\"\t\"four fields\"\r\n"
                    .getBytes(StandardCharsets.UTF_16LE));
        }
        run(R.id.btn_import_csv, "short.csv");
        assertEquals(a.getString(R.string.csv_import_failed), message());
        assertEquals(0, rows().size());
    }

    @Test
    public void exportWhileLockedOffersTheInAppScreen() {
        a.findViewById(R.id.btn_export_csv).performClick();
        // Without unlockExportCsv, pressing export shows the export_csv_limit message.
        assertEquals(a.getString(R.string.export_csv_limit), message());
        // The neutral button of that dialog opens Activity_inapp.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity_inapp.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
