/*
 * Holds one in-app product, filled by the constructor and later updated in place by DemoData with
 * its price text and purchased flag.
 */
package com.norritec.inapp;

/** One in-app product: its name, store sku, price text once known, and whether it is bought. */
public class IAPData {
    public String name;
    public String sku;
    public String thanksText;
    public boolean purchased;
    /**
     * Stays empty until applyPrices finds a product with this sku.
     */
    public String price = "";

    public IAPData(String name, String sku, String thanksText, boolean purchased) {
        this.name = name;
        this.sku = sku;
        this.thanksText = thanksText;
        this.purchased = purchased;
    }
}
