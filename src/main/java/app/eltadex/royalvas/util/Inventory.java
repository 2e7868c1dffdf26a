/*
 * A map of owned purchases keyed by sku, filled by IabHelper and read by callers.
 */
package app.eltadex.royalvas.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by sku.
 */
public class Inventory {
    private Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        // Package-private, so only billing code fills it; a second purchase of the same sku
        // replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }

    /**
     * The purchase of sku, or null when it is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public void erasePurchase(String sku) {
        // Removing a sku that is not owned does nothing.
        purchases.remove(sku);
    }
}
