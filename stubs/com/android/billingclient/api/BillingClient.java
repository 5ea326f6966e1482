/*
 * Stand-in for the Play Billing client (1.x API), a billing service that is not to be had here.
 * There is no store: the connection reports OK once the main looper runs, a purchase flow only logs
 * its product and sells nothing, and the store reports no owned purchase. It answers unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class BillingClient {

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i("BillingClient", "launchBillingFlow " + params.getSku());
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<Purchase>());
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
