/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

/** Stand-in BillingResult: b() is the response code, 0 meaning OK. */
public class g_2 {
    final int code;

    public g_2(int code) {
        this.code = code;
    }

    public int b() {
        return code;
    }
}
