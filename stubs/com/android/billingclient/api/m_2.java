/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

/** Stand-in PurchasesUpdatedListener: the outcome of a purchase flow. */
public interface m_2 {
    void d(g_2 billingResult, java.util.List purchases);
}
