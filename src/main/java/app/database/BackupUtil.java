/*
 * Copies the app's passtool.db database file to a caller-given path on external storage, can
 * report the outcome in a dialog, and then asks the media scanner to index that path.
 * backupDatabase does the work and calls scanBackupFile at its end, whether or not the copy
 * succeeded.
 */
package app.database;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.norritec.passmate.R;

import java.io.File;

import util.DialogUtil;
import util.FileCopyUtil;
import util.StorageUtil;

public abstract class BackupUtil {
    /** Back up the database to destination_name */
    public static int backupDatabase(Context ctx, String destination_name, boolean silent_mode) {
        // Returns -1 with a toast when no SD card is available, before any file is touched.
        if (!StorageUtil.isSdCardAvailable()) {
            Toast.makeText(ctx, R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
            return -1;
        }
        File file_src = ctx.getDatabasePath("passtool.db");
        File file_dst = new File(destination_name);
        // Any file already at the destination is deleted before copying, so a failed copy does not
        // leave an earlier backup in place.
        file_dst.delete();

        String files[] = new String[2];
        files[0] = destination_name;
        files[1] = destination_name;

        Log.i("EECAL", "src : " + file_src.getAbsolutePath() + "\r\ndst : " + destination_name);
        int retval = FileCopyUtil.copyFile(file_src, file_dst);

        // Only a zero result from copyFile counts as success. Silent mode skips both dialogs but
        // still runs the media scan.
        if (silent_mode == false) {
            if (retval == 0) {
                String title = ctx.getString(R.string.app_name);
                String msg = String.format("%s \"%s\"", ctx.getString(R.string.DB_BACKUP_MSG), destination_name);
                DialogUtil.showMessage(ctx, title, msg);
            } else {
                String title = ctx.getString(R.string.app_name);
                String msg = ctx.getString(R.string.FAIL_TO_BACKUP);
                DialogUtil.showMessage(ctx, title, msg);
            }
        }
        scanBackupFile(ctx, files);
        return retval;
    }

    /** Scan the backup file with the media scanner */
    public static void scanBackupFile(Context ctx, String files[]) {
        MediaScannerConnection.scanFile(ctx, files, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("scanner", "scanned" + path + ":");
                Log.i("scanner", "->uri=" + uri);
            }
        });
    }
}
