/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

/** Stand-in AcknowledgePurchaseResponseListener. */
public interface b_2 {
    void a(g_2 billingResult);
}
