// Stand-in for the in-app billing helper's Inventory type: the products owned and the listings
// asked for.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    private final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public void addSkuDetails(String sku, SkuDetails skuDetails) {
        details.put(sku, skuDetails);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
