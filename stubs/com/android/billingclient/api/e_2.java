/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

/** Stand-in BillingClientStateListener: a() on disconnect, b() once set up. */
public interface e_2 {
    void a();

    void b(g_2 billingResult);
}
