/*
 * Tells whether the device runs API level 26 (Oreo) or later.
 */
package platform;

import android.os.Build;

public abstract class SdkVersion {
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
