/*
 * Stand-in for the Play Billing client (1.x API): see BillingClient. A purchase is read from the
 * store's JSON, whose "productId" is the product bought.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final JSONObject purchaseInfo;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        purchaseInfo = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return purchaseInfo.optString("productId");
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
