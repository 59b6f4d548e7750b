/*
 * ensureDirectory also creates any missing parents and leaves an existing folder as it is;
 * isSdCardAvailable is true only in the mounted read-write state.
 */
package util;

import android.os.Environment;

import java.io.File;

public abstract class StorageUtil {
    public static void ensureDirectory(String path) {
        new File(path).mkdirs();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
