/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

/** Stand-in ProductDetailsResponseListener. */
public interface k_2 {
    void a(g_2 billingResult, java.util.List productDetails);
}
