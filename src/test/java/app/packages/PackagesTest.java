/*
 * Robolectric checks for the package helpers: InstantApps caches its answer for one application
 * context at a time, and PackageInfoHelper returns this app's label and throws for an unknown
 * package.
 */
package app.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import com.norritec.passmate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void instantAppAnswerIsCachedPerApplicationContext() {
        int[] asked = {0};
        // A wrapper that is its own application context and counts its getPackageManager calls, so
        // a cache hit shows up as an unchanged count.
        Context other = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public PackageManager getPackageManager() {
                asked[0]++;
                return super.getPackageManager();
            }
        };
        assertFalse(InstantApps.isInstantApp(other));
        assertFalse(InstantApps.isInstantApp(other));
        // The second call is served from the cache, so the count stays at 1.
        assertEquals(1, asked[0]);
        assertFalse(InstantApps.isInstantApp(app));
        assertFalse(InstantApps.isInstantApp(other));
        // The app call does not touch the counter, so the rise to 2 comes from the last call: the
        // cache keeps only the most recent context.
        assertEquals(2, asked[0]);
    }

    @Test
    public void labelOfThisAppAndAnUnknownPackage() throws Exception {
        PackageInfoHelper helper = new PackageInfoHelper(app);
        assertEquals(app.getString(R.string.app_name), helper.getAppLabel(app.getPackageName()).toString());
        // An uninstalled name surfaces the platform's NameNotFoundException instead of a default
        // label.
        assertThrows(PackageManager.NameNotFoundException.class, () -> helper.getAppLabel("com.example.missing"));
    }
}
