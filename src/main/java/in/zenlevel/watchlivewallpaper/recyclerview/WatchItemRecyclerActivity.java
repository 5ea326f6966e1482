/*
 * Lists one brand's watches in a horizontal list and gates them behind a per-brand purchase.
 * Tapping a watch opens the system live wallpaper chooser when the brand's SKU (brand plus _pack)
 * is owned. When it is not owned, the tap starts the billing purchase flow. The chosen name
 * travels through the default SharedPreferences: previewName is written before the chooser opens
 * and is copied to name once the chooser returns RESULT_OK. unlockWatchItemView clears the lock
 * badges when called.
 */
package in.zenlevel.watchlivewallpaper.recyclerview;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import es.dmoral.toasty.Toasty;

import in.zenlevel.watchlivewallpaper.AnalyticsLogger;
import in.zenlevel.watchlivewallpaper.JsonUtils;
import in.zenlevel.watchlivewallpaper.R;
import in.zenlevel.watchlivewallpaper.WatchWallpaperService;
import in.zenlevel.watchlivewallpaper.billing.BillingManager;
import in.zenlevel.watchlivewallpaper.billing.MainViewController;
import in.zenlevel.watchlivewallpaper.billing.SkuList;

import java.util.List;

public class WatchItemRecyclerActivity extends AppCompatActivity implements WatchAdapter.CallbackInterface {

    public static final int REQUEST_CODE = 1414;
    private WatchAdapter mAdapter;
    private SharedPreferences prefs;
    private BillingManager mBillingManager;
    private MainViewController mViewController;
    private String mBrand;
    private String skuSuffix = "_pack";
    private AnalyticsLogger analyticsLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        // The brand extra selects the rows and also forms the SKU.
        mBrand = getIntent().getExtras().getString("brand");
        analyticsLogger = new AnalyticsLogger(getApplicationContext());
        mViewController = new MainViewController(this);
        mBillingManager = new BillingManager(this, mViewController.getUpdateListener());
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        List<WatchItem> watchItems = JsonUtils.getWatchItemsByBrandNameFromCsv(this, mBrand);
        // Ownership is read once here. Later changes reach the list only through
        // unlockWatchItemView.
        mAdapter = new WatchAdapter(this, watchItems, SkuList.isSkuOwned(getSku()));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onHandleSelection(String watchName) {
        // Ownership is checked again at tap time instead of reading the adapter's flag.
        if (SkuList.isSkuOwned(getSku())) {
            analyticsLogger.logWatchEvent("preview_opened",watchName);
            startPreview(watchName);
        } else {
            // The purchase flow starts only when the billing client reports an OK connection.
            // Otherwise the user is asked to connect and the failure is logged.
            if (mBillingManager != null && mBillingManager.getBillingClientResponseCode()
                    == BillingClient.BillingResponse.OK) {
                mBillingManager.initiatePurchaseFlow(getSku());
                analyticsLogger.logWatchEvent("buybox_opened",watchName);
            } else {
                Toasty.error(this,"Could not connect to Google Play Store. Please enable internet connection").show();
                analyticsLogger.logWatchEvent("buybox_opening_failure",watchName);
            }
        }
    }

    private void startPreview(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("previewName", name);
        // name is set only on the first preview. After that, an existing wallpaper choice stays
        // until the chooser confirms the new one in onActivityResult.
        if (!prefs.contains("name")) {
            editor.putString("name", name);
        }
        editor.apply();
        callWallpaperIntent();
    }

    public void callWallpaperIntent() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, WatchWallpaperService.class));
        // The request code is checked in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            SharedPreferences.Editor editor = prefs.edit();
            // previewName was written in startPreview before the chooser opened. The fallback
            // applies only if that key is missing.
            String name = prefs.getString("previewName", "nothing");
            editor.putString("name", name);
            editor.apply();
            Toasty.success(getApplicationContext(), "Live wallpaper has been set").show();
            analyticsLogger.logWatchEvent("wallpaper_set",name);
        }
    }

    protected void onResume() {
        super.onResume();
        // Re-queries purchases on every resume while billing is connected. The results go to the
        // listener given to BillingManager in onCreate.
        if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
            mBillingManager.queryPurchases();
        }
    }

    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    public void unlockWatchItemView() {
        // Avoids rebinding every row when the list is already unlocked.
        if (!mAdapter.getWatchOwned()) {
            mAdapter.setWatchOwned(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    public String getSku() {
        // Example: a brand of alpha gives the SKU alpha_pack.
        return mBrand + skuSuffix;
    }

}
