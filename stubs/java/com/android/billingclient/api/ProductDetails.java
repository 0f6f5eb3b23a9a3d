// Stand-in for the Google Play Billing library: see BillingClient. It is not the real library.
// The stand-in has no catalogue: a product is known by its id, which is also its title.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;

    ProductDetails(String productId, String productType, String title) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "'}";
    }
}
