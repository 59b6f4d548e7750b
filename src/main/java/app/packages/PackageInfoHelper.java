package app.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Thin access to package manager information.
 */
public class PackageInfoHelper {
    protected final Context context;

    public PackageInfoHelper (Context context) {
        this.context = context;
    }

    /**
     * Returns info pertaining to the app with the given package name, if installed.
     */
    public ApplicationInfo getAppInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package with that name is installed; flags choose
        // which optional fields are filled in.
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }


    /** Returns a user-facing name of the given app. */
    public CharSequence getAppLabel(String packageName)
            throws PackageManager.NameNotFoundException {
        // Flags 0 are enough here, because the label needs only the basic application info.
        ApplicationInfo info =
                context.getPackageManager().getApplicationInfo(packageName,0);
        return context.getPackageManager().getApplicationLabel(info);
    }

    /**
     * Package-level counterpart of getAppInfo, with the same not-installed exception.
     */
    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName,flags);
    }



}
