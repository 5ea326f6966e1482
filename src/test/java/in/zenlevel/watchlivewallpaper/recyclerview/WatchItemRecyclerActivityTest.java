/*
 * Tests the screen that lists one brand's watches. Rows stay locked until the brand's pack is
 * owned. A locked tap starts a purchase flow for "<brand>_pack", and an owned tap previews the
 * watch through the live wallpaper chooser. Only a confirmed chooser result makes the watch the
 * applied one. Owned packs live in the static SkuList, so they outlast a test unless cleared. The
 * screen qualifier must still let every row be laid out, as the first test checks.
 */
package in.zenlevel.watchlivewallpaper.recyclerview;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;

import in.zenlevel.watchlivewallpaper.JsonUtils;
import in.zenlevel.watchlivewallpaper.R;
import in.zenlevel.watchlivewallpaper.WatchWallpaperService;
import in.zenlevel.watchlivewallpaper.billing.SkuList;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchAdapter.WatchViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h400dp")
public class WatchItemRecyclerActivityTest {

    private WatchItemRecyclerActivity activity;

    @After
    public void refillOwnedPacksFromStore() {
        // The store stand-in owns nothing, so this forgets what a test reported.
        activity.getBillingManager().queryPurchases();
        // SkuList is static, so without this reset a pack reported in one test would unlock rows
        // in the next.
        assertFalse(SkuList.isSkuOwned("aurum_pack"));
    }

    private WatchItemRecyclerActivity open(String brand) {
        Intent intent = new Intent().putExtra("brand", brand);
        // Opened with the "brand" extra and run through resume, so the rows exist.
        activity = Robolectric.buildActivity(WatchItemRecyclerActivity.class, intent).setup().get();
        return activity;
    }

    private WatchViewHolder row(int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.my_recycler_view);
        return (WatchViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    private void reportPurchase(String sku) throws Exception {
        // The library Purchase takes the SKU from "productId" in the JSON; the signature is left
        // empty.
        Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\"}", "");
        // Reports the purchase straight to the manager's flow listener, as the billing client does
        // after a purchase.
        activity.getBillingManager().onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
        // Row changes from an unlock only show after the main looper runs.
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * True when any line under the tag starts with the prefix.
     */
    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(start));
    }

    @Test
    public void listsEachBrandsWatchesLockedUntilUnlocked() {
        for (String brand : new String[]{"aurum", "nautica"}) {
            open(brand);
            List<WatchItem> items = JsonUtils.getWatchItemsByBrandNameFromCsv(activity, brand);
            assertEquals(items.size(), ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getChildCount());
            for (int i = 0; i < items.size(); i++) {
                assertEquals(items.get(i).getDisplayName(), ((TextView) row(i).itemView.findViewById(R.id.watch_name)).getText().toString());
                // A locked row shows its badge.
                assertEquals(View.VISIBLE, row(i).itemView.findViewById(R.id.badge).getVisibility());
            }
            activity.unlockWatchItemView();
            // The unlock reaches the rows through the main looper.
            shadowOf(activity.getMainLooper()).idle();
            for (int i = 0; i < items.size(); i++) {
                // After an unlock each badge is hidden but still takes up its space.
                assertEquals(View.INVISIBLE, row(i).itemView.findViewById(R.id.badge).getVisibility());
            }
        }
    }

    @Test
    public void ownedWatchPreviewsAndOnlyConfirmedResultAppliesIt() throws Exception {
        open("aurum");
        reportPurchase("aurum_pack");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        ShadowActivity shadow = shadowOf(activity);

        row(0).itemView.findViewById(R.id.watch_image).performClick();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // The tap opens the system chooser for a live wallpaper, naming this app's wallpaper
        // service.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(activity, WatchWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(WatchItemRecyclerActivity.REQUEST_CODE, chooser.requestCode);
        // After the first preview both keys already hold the tapped watch.
        assertEquals("aurum_classic", prefs.getString("previewName", null));
        assertEquals("aurum_classic", prefs.getString("name", null));
        // An OK result confirms: a toast is shown and a wallpaper_set event is logged.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Live wallpaper has been set", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("FirebaseAnalytics", "wallpaper_set_aurum_classic "));

        // A second preview leaves the applied watch until the chooser confirms it.
        row(1).itemView.findViewById(R.id.watch_image).performClick();
        chooser = shadow.getNextStartedActivityForResult();
        assertEquals("aurum_skeleton", prefs.getString("previewName", null));
        // Cancelling keeps the applied watch.
        shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals("aurum_classic", prefs.getString("name", null));
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // An OK result copies the previewed watch into "name".
        assertEquals("aurum_skeleton", prefs.getString("name", null));
    }

    @Test
    public void lockedTapStartsPurchaseFlowForBrandPackAndSellsNothing() {
        open("nautica");
        row(0).itemView.findViewById(R.id.watch_image).performClick();
        // The billing log shows a flow for the brand's own pack.
        assertTrue(logged("BillingClient", "launchBillingFlow nautica_pack"));
        assertTrue(logged("FirebaseAnalytics", "buybox_opened_nautica_diver "));
        // A locked tap opens no preview.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The badge stays until a purchase is reported.
        assertEquals(View.VISIBLE, row(0).itemView.findViewById(R.id.badge).getVisibility());
    }

    @Test
    public void onlyThisBrandsPackUnlocksItsRows() throws Exception {
        open("aurum");
        // Another brand's pack leaves this brand's rows locked.
        reportPurchase("nautica_pack");
        assertEquals(View.VISIBLE, row(0).itemView.findViewById(R.id.badge).getVisibility());

        // The manager now holds both packs, and this brand's pack unlocks every row.
        reportPurchase("aurum_pack");
        assertEquals(View.INVISIBLE, row(0).itemView.findViewById(R.id.badge).getVisibility());
        assertEquals(View.INVISIBLE, row(1).itemView.findViewById(R.id.badge).getVisibility());
        row(1).itemView.findViewById(R.id.watch_image).performClick();
        // An unlocked tap logs a preview event instead of opening a purchase flow.
        assertTrue(logged("FirebaseAnalytics", "preview_opened_aurum_skeleton "));
    }

    @Test
    public void withoutConnectionTapShowsErrorAndStartsNoFlow() {
        open("aurum");
        // Drops the connection, which sets the manager's code back to not OK.
        activity.getBillingManager().onBillingServiceDisconnected();
        row(0).itemView.findViewById(R.id.watch_image).performClick();
        // Without a connection the tap shows this toast instead.
        assertEquals("Could not connect to Google Play Store. Please enable internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("FirebaseAnalytics", "buybox_opening_failure_aurum_classic "));
        // No purchase flow is launched.
        assertFalse(logged("BillingClient", "launchBillingFlow"));
    }
}
