// Stand-in for the in-app billing helper's Purchase type: one owned product.
package unnamed;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
