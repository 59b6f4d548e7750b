/*
 * Runs the version 100 to 101 database migration on a background thread through AsyncTask while a
 * progress bar is shown. onPreExecute shows the bar and records the start time on the UI thread,
 * and doInBackground runs migrateDatabase. onPostExecute hides the bar, logs the elapsed time,
 * calls onMigrationDone unless the activity is finishing, and posts a message to the handler.
 */
package app.database;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Background task that migrates the database
 */
public class MigrationTask extends AsyncTask<String, Integer, Void> {
    int progress = 0;               // current progress
    int totalSteps = 0;
    int doneSteps = 0;
    Context context;                // context
    Activity activity;              // parent activity
    SQLiteDatabase database;        // database
    DbHelper helper;                // DB helper
    long startTime;                 // start time of DB migration
    long elapsedTime;               // elapsed time in ms

    ProgressBar progressBar;        // progress bar
    Handler handler;                // handler

    /**
     * This value is sent as arg1 of the message posted to the handler when the task ends, not as
     * its what field.
     */
    public static int DONE_MESSAGE = 1000;      // post done message

    public MigrationTask(Context context, Activity activity, Handler handler, ProgressBar progressBar) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        this.progressBar = progressBar;
    }

    protected Void migrateDatabase(String... dest_uri) {
        String destUri = dest_uri[0];
        // Migrate database if needed
        helper = new DbHelper(context, "passtool.db", null, 1);
        database = helper.getWritableDatabase();
        if (helper == null || database == null) {
            return null;
        }
        // The version is read from the build table. Migration runs only at version 100, and
        // migrateIfNeeded makes the same check again before altering any tables.
        int version = DatabaseMigration.getDbVersion(context, "passtool.db");
        Log.d("EECAL", "doInBackground: start, Ver=" + version);
        if (version == DatabaseMigration.VERSION_100) {
            Log.v("EECAL", "upgrade v101 ...");
            DatabaseMigration.migrateIfNeeded(context, "passtool.db");

        }
        // version still holds the value read before migrating, so this log shows 100 even after an
        // upgrade.
        Log.d("EECAL", "doInBackground: end, Ver=" + version);
        database.close();
        helper.close();
        return null;
    }

    protected void onProgress(Integer... values) {
    }

    protected void finishMigration(Void v) {
        progressBar.setVisibility(View.INVISIBLE);
        elapsedTime = System.currentTimeMillis() - startTime;
        Log.v("EECAL", "=== Migration DB completed : " + elapsedTime + " ms");
        if (!activity.isFinishing()) {
            onMigrationDone();
        }
        if (handler != null) {
            Message msg = new Message();
            msg.arg1 = DONE_MESSAGE;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return migrateDatabase(params);
    }

    @Override
    protected void onPreExecute() {
        progress = 0;
        progressBar.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute(Void v) {
        finishMigration(v);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgress(values);
    }

    /**
     * This is an empty hook for subclasses. It is called on the UI thread after migration, but
     * only while the activity is not finishing.
     */
    public void onMigrationDone() {

    }
}
