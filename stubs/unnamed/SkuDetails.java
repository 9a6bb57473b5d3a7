// Stand-in for the in-app billing helper's SkuDetails type: a product's listing.
package unnamed;

public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
