/*
 * Gives BillingManager a listener for purchase reports. Each report replaces the owned set in
 * SkuList with the purchases' SKUs. If the activity's own SKU is among them, the activity is told
 * to unlock its rows.
 */
package in.zenlevel.watchlivewallpaper.billing;

import com.android.billingclient.api.Purchase;

import in.zenlevel.watchlivewallpaper.recyclerview.WatchItemRecyclerActivity;

import java.util.List;

/**
 * Records the purchases that BillingManager reports and unlocks the screen when its brand's pack
 * is among them.
 */
public class MainViewController {

    private final WatchItemRecyclerActivity mActivity;
    /**
     * One listener instance is created per controller and returned on every call.
     */
    private final UpdateListener mUpdateListener = new UpdateListener();

    public MainViewController(WatchItemRecyclerActivity activity) {
        mActivity = activity;
    }

    public BillingManager.BillingUpdatesListener getUpdateListener() {
        return mUpdateListener;
    }

    private class UpdateListener implements BillingManager.BillingUpdatesListener {
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Replacing the set is enough because BillingManager always passes its whole
            // accumulated list.
            SkuList.setOwnedSkus(purchases);
            // When the SKU is absent nothing is called, so a locked screen stays locked.
            if (SkuList.isSkuOwned(mActivity.getSku())) {
                mActivity.unlockWatchItemView();
            }
        }
    }
}
