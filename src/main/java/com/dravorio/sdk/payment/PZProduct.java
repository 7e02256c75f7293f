/*
 * Immutable product id with an optional price text. The one-argument form leaves the price null,
 * and the billing code fills it from PlayBilling.
 */
package com.dravorio.sdk.payment;

/**
 * 商品信息
 */
public class PZProduct {

    private final String mProductId;
    private final String mPrice;

    public PZProduct(String productId) {
        this(productId, null);
    }

    public PZProduct(String productId, String price) {
        mProductId = productId;
        mPrice = price;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getPrice() {
        return mPrice;
    }
}
