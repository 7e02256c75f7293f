package com.dravorio.sdk;

import com.android.billing.PlayBilling;
import com.dravorio.sdk.payment.PZProduct;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PurchaseTest extends PZTestBase {

    private void pay(String productId) {
        sdk.pay(activity, new PZProduct(productId));
    }

    @Test
    public void payLogsInFirstThenBuysAndRecordsPaidOrders() {
        PlayBilling.CATALOG.put("gems", "$1");
        sdk.enterGame(new PZPlayer());
        pay("gems");
        assertTrue(last().startsWith("login 0 "));
        sdk.localizedProducts(asList("gems", "none"));
        assertEquals("products 0 gems=$1", last());
        sdk.localizedProducts(asList("none"));
        assertEquals("products 43002", last());
        pay("none");
        assertEquals("pay 43002 none", last());
        pay("gems");
        assertEquals("pay 43003 gems", last());
        ReflectionHelpers.setStaticField(PlayBilling.class, "paid", true);
        pay("gems");
        ReflectionHelpers.setStaticField(PlayBilling.class, "paid", false);
        assertEquals("pay 0 gems", last());
        sdk.historyOrders(0, (code, msg, orders) -> heard.add("orders " + orders.optJSONObject(0).optString("productId")));
        assertEquals("orders gems", last());
        sdk.onDestroy(activity);
        pay("gems");
        assertEquals("pay 43001 gems", last());
        sdk.localizedProducts(asList("gems"));
        assertEquals("products 43001", last());
    }
}
