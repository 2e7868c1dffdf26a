/*
 * Holds one sku and cannot be changed; only code in this package can create one.
 */
package app.eltadex.royalvas.util;

/**
 * An owned item.
 */
public class Purchase {
    private String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
