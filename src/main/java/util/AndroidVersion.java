/*
 * Reads the platform release string as a number.
 */
package util;

import android.content.Context;
import android.os.Build;

public abstract class AndroidVersion {
    /** The Android release as major.minor, e.g. 15.0 for "15" and 7.1 for "7.1.2"; 0 when unreadable. */
    public static double getVersion(Context context) {
        // Only the first two dot-separated parts count, so a third part such as the 2 in "7.1.2"
        // is dropped.
        String[] parts = Build.VERSION.RELEASE.split("\\.");
        try {
            // Being a double, "10.10" becomes 10.1, the same as "10.1"; a non-numeric first part
            // throws NumberFormatException and yields 0.
            return Double.parseDouble(parts[0] + "." + (parts.length > 1 ? parts[1] : "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
