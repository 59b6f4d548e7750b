/* Stand-in for the licence server, which can't be reached here: every check is refused. */
package l3;

import android.content.Context;

public class LicenseChecker {
    public LicenseStatus check(Context context, boolean silent) {
        return new LicenseStatus(true, "licence server not reachable");
    }
}
