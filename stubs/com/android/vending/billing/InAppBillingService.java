// Stand-in for the Google Play billing service (com.android.vending): nothing is paid or owned unless a test approves a purchase.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService {
    private static boolean approved;
    private static final List<String> owned = new ArrayList<>();

    /**
     * For tests only: the next purchase is paid.
     */
    public static void approveNextPurchase() {
        approved = true;
    }

    /**
     * True when the purchase is paid; the item is then owned until consumed.
     */
    public static boolean purchase(String sku) {
        boolean paid = approved;
        approved = false;
        if (paid) {
            // Buying an owned sku adds it again, whereas Play billing refuses an item already
            // owned.
            owned.add(sku);
        }
        return paid;
    }

    public static List<String> getPurchases() {
        return new ArrayList<>(owned);
    }

    public static void consume(String sku) {
        owned.remove(sku);
    }
}
