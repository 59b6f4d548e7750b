/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

/** Stand-in ProductDetails: b() the product id, a() the one-time offer with its price text. */
public class j_2 {
    final String productId;
    final b_2 offer;

    j_2(String productId, String price) {
        this.productId = productId;
        this.offer = new b_2(price);
    }

    public String b() {
        return productId;
    }

    public b_2 a() {
        return offer;
    }

    public static class b_2 {
        final String price;

        b_2(String price) {
            this.price = price;
        }

        public String a() {
            return price;
        }
    }
}
