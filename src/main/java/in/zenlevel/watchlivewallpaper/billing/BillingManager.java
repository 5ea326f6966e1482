/*
 * Wraps the billing client for one activity. The constructor starts the connection, and the client
 * reports back through the two listener interfaces this class implements. When setup ends OK,
 * owned in-app purchases are queried: the list is cleared, then refilled from the store's answer.
 * Purchases reported after a purchase flow are appended to the same list. The whole list then goes
 * to the BillingUpdatesListener, and callers read getBillingClientResponseCode to see whether the
 * connection is up.
 */
package in.zenlevel.watchlivewallpaper.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the billing client for an activity, starts purchase flows and hands every owned
 * purchase to the listener: those found by a query and those reported after a flow.
 */
public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;
    /**
     * Every report hands the listener this same list object, not a copy.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * The connection's result; not OK until the client reports back.
     */
    private int mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;

    public interface BillingUpdatesListener {
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // Registering this object routes purchase flow results to onPurchasesUpdated(int, List).
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        // The connection is asynchronous; its result arrives later in onBillingSetupFinished.
        mBillingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        mBillingClientResponseCode = responseCode;
        if (responseCode == BillingResponse.OK) {
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // After a drop the code goes back to not OK, so callers checking it see the lost
        // connection.
        mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A response that is not OK, such as a cancelled flow, or a null list leaves both the
        // stored list and the listener untouched.
        if (responseCode == BillingResponse.OK && purchases != null) {
            mPurchases.addAll(purchases);
            // The listener gets every known purchase, not only the new ones. If A was known and a
            // flow reports B, it receives [A, B]. A purchase reported twice appears twice.
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
        }
    }

    public void initiatePurchaseFlow(String sku) {
        // INAPP is the same type that queryPurchases asks for.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(SkuType.INAPP).build();
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    /**
     * The store is the record: its answer replaces the purchases known so far.
     */
    public void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(SkuType.INAPP);
        // Cleared before routing, so a query that fails leaves the list empty and the listener is
        // not called.
        mPurchases.clear();
        onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }
}
