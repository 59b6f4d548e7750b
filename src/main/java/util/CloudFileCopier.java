/*
 * Helpers for bringing a picked document into app storage. containsAllNames checks a list of
 * names, copyToFile streams a content Uri into a file and reports through an android.os.Message,
 * and getAppInfo builds a one-line description of the app and the device. Nothing here keeps state
 * between calls.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import com.norritec.passmate.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public abstract class CloudFileCopier {
    /** True when every wanted name is among names, ignoring case. */
    public static boolean containsAllNames(ArrayList<String> names, String[] wanted) {
        for (String w : wanted) {
            boolean found = false;
            for (String n : names) {
                // A match does not stop the inner scan, and an empty wanted array returns true at
                // once.
                if (n.compareToIgnoreCase(w) == 0) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** Copies the content at uri into destPath. arg1 is 1 on success; else 0, with the reason in obj. */
    public static Message copyToFile(Context ctx, Uri uri, String destPath) {
        Message m = new Message();
        InputStream in;
        // Any failure to open the stream, not only a missing file, ends in the same not-found
        // message.
        try {
            in = ctx.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            in = null;
        }
        if (in == null) {
            m.obj = ctx.getString(R.string.cloud_file_not_found);
            return m;
        }
        try {
            // REPLACE_EXISTING overwrites an earlier copy; if destPath's parent folder does not
            // exist, Files.copy throws an IOException.
            Files.copy(in, new File(destPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            in.close();
            // arg1 is set only after both the copy and the close succeed; on an IOException obj
            // holds the exception text and arg1 stays 0.
            m.arg1 = 1;
        } catch (IOException e) {
            m.obj = e.toString();
        }
        return m;
    }

    /** App name, version, Android release and device model on one line. */
    public static String getAppInfo(Context ctx) {
        String version;
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version shows as "?" and the line is still built.
            version = "?";
        }
        return ctx.getString(R.string.app_name) + " " + version + ", Android " + Build.VERSION.RELEASE + ", " + Build.MODEL;
    }
}
