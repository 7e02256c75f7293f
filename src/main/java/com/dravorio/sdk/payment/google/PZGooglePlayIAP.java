/*
 * Connects a PlayBilling client at init, then looks up prices and buys products, reporting through
 * the listener from initGooglePlay. A completed purchase is also written as a JSON order into the
 * current account's orders on the account server. PZAccount.historyOrders reads the orders from
 * there. After dispose, every call reports 43001.
 */
package com.dravorio.sdk.payment.google;

import android.app.Activity;

import com.android.billing.PlayBilling;
import com.dravorio.sdk.PZPlatform;
import com.dravorio.sdk.PZSDKListener;
import com.dravorio.sdk.account.PZAccount;
import com.dravorio.sdk.account.PZUserInfo;
import com.dravorio.sdk.payment.PZProduct;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play 内购。错误码：43001 支付未开启（enterGame 之前），43002 商品不存在，43003 未支付
 */
public class PZGooglePlayIAP {

    private static final PZGooglePlayIAP INSTANCE = new PZGooglePlayIAP();

    /**
     * null before initGooglePlay and after dispose. Each method checks it to report 43001.
     */
    private PlayBilling mBilling;
    private PZSDKListener mListener;

    private PZGooglePlayIAP() {
    }

    public static PZGooglePlayIAP getInstance() {
        return INSTANCE;
    }

    public void initGooglePlay(Activity activity, boolean debug, PZSDKListener listener) {
        mListener = listener;
        mBilling = new PlayBilling();
        mBilling.connect();
    }

    /**
     * Ids without a price are dropped, and 43002 comes only when none remain. For example, three
     * ids with one priced give code 0 and a single product.
     */
    public void localizedProducts(List<String> productIds) {
        List<PZProduct> products = new ArrayList<>();
        for (int i = 0; mBilling != null && i < productIds.size(); i++) {
            String price = mBilling.price(productIds.get(i));
            if (price != null) products.add(new PZProduct(productIds.get(i), price));
        }
        int code = mBilling == null ? 43001 : products.isEmpty() ? 43002 : 0;
        mListener.localizedProductsCallback(code, code == 0 ? "success" : "failed", products);
    }

    /**
     * Codes in order: 43001 without a client, 43002 when the product has no price, 43003 when
     * purchase returns no order id.
     */
    public void pay(Activity activity, PZProduct product) {
        String orderId = null;
        int code = mBilling == null ? 43001 : mBilling.price(product.getProductId()) == null ? 43002 : 0;
        if (code == 0) orderId = mBilling.purchase(product.getProductId());
        if (code == 0 && orderId == null) code = 43003;
        if (code == 0) {
            // Requires a logged-in user, a reachable account server that finds the puzzle id, and
            // a player set on the platform.
            PZUserInfo user = PZAccount.getInstance().getUserInfo();
            Map<String, Object> order = new HashMap<>();
            order.put("orderId", orderId);
            order.put("productId", product.getProductId());
            order.put("playerId", PZPlatform.getInstance().getPlayer().getPlayerId());
            // The login channel is stored so historyOrders can filter by it.
            order.put("channel", user.getChannel());
            PZAccount.getInstance().server().find(user.getPuzzleId()).orders.add(new JSONObject(order));
        }
        mListener.payCallback(code, code == 0 ? "success" : "failed", product);
    }

    /**
     * A second call does nothing more, because mBilling is already null.
     */
    public void dispose() {
        if (mBilling != null) mBilling.disconnect();
        mBilling = null;
    }
}
