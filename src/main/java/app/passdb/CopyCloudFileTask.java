/*
 * Copies a cloud document Uri to a local path on a background thread while a non-cancelable
 * progress dialog is shown, then hands the outcome to a Handler. onPreExecute shows the dialog and
 * starts the timer. doInBackground runs the copy and fills the shared result Message.
 * onPostExecute logs the elapsed time, closes the dialog and posts the message.
 */
package app.passdb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norritec.Activity_database.Activity_database;

import util.CloudFileCopier;

public class CopyCloudFileTask extends AsyncTask {
    long startTime;
    long elapsed;
    int progress = 0;
    int count = 0;
    int total = 0;
    boolean finished = false;
    Message result;
    String message = "";
    Context context;
    Handler handler;
    Uri source;
    String destPath;
    Activity activity;
    ProgressDialog progressDialog;

    public CopyCloudFileTask(Context c, Activity a, ProgressDialog p, Handler h, Uri from, String toPath) {
        context = c;
        handler = h;
        source = from;
        destPath = toPath;
        activity = a;
        progressDialog = p;
    }

    public void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * params must be a real String[] with at least one element, because doInBackground casts the
     * raw Object[] and sParam[0] is read.
     */
    protected Void copyFile(String... sParam)
    {
        String msg = sParam[0];

        result = new Message();
        Message m = CloudFileCopier.copyToFile(context, source, destPath);
        // The copier reports success as arg1 == 1. On success obj carries destPath, so the
        // receiver knows where the file landed; on failure it forwards the copier's own obj.
        if ( m.arg1 == 1) {
            result.arg1 = Activity_database.COPY_SUCCESS;
            result.obj = destPath;
        } else {
            result.arg1 = Activity_database.COPY_FAIL;
            result.obj = m.obj;
        }
        return null;
    }

    protected void updateProgress(Integer... values) {
    }



    protected void onCopyDone(Void s) {
        elapsed = System.currentTimeMillis() - startTime;
        Log.v("EECAL","=== copy cloud file = " + elapsed + " ms");
        // Skipping dismissal while the activity is finishing avoids touching a dialog whose window
        // is being torn down, but the message is still delivered.
        if (!activity.isFinishing()) {
            dismissProgress();
        }
        if (handler != null) {
            handler.sendMessage(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return copyFile((String[]) params);
    }


    @Override
    protected void onPostExecute(Object v) {
        onCopyDone((Void)v);
    }

    @Override
    protected void onPreExecute() {
        progress = 0;
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[])values);
    }
}
