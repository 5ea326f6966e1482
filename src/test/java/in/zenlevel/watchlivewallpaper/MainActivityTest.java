/*
 * Runs MainActivity under Robolectric through its real lifecycle. The tests check the brand grid's
 * contents and column count, a tap on a brand, and the path from the menu to the about page and on
 * to its privacy link. They expect the catalogue to hold two brands, with "nautica" second.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.zenlevel.watchlivewallpaper.recyclerview.WatchBrandItem;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchBrandRecyclerViewAdapter;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchItemRecyclerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric supplies the Android framework in the JVM, so views, intents and logs can be checked
 * directly.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsEveryBrandLogoOnItsColourInAutoFitGrid() {
        // setupActivity runs create, start and resume, so the grid is laid out and its rows exist.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView recyclerView = activity.findViewById(R.id.my_recycler_view);
        List<WatchBrandItem> brands = JsonUtils.getBrandItemsFromCsv(activity);
        // The bundled catalogue is expected to hold exactly two brands.
        assertEquals(2, brands.size());
        // Every brand has a laid-out row; none is left off screen.
        assertEquals(brands.size(), recyclerView.getChildCount());
        for (int i = 0; i < brands.size(); i++) {
            WatchBrandRecyclerViewAdapter.WatchBrandViewHolder row = (WatchBrandRecyclerViewAdapter.WatchBrandViewHolder)
                    recyclerView.findViewHolderForAdapterPosition(i);
            // Each tile's background is a plain colour parsed from the brand's colour string.
            assertEquals(Color.parseColor(brands.get(i).getColor()), ((ColorDrawable) row.relativeLayout.getBackground()).getColor());
            // The logo is checked by the resource id named brand + "_logo", as recorded by the
            // drawable's shadow.
            assertEquals(activity.getResources().getIdentifier(brands.get(i).getName() + "_logo", "drawable", activity.getPackageName()),
                    shadowOf(row.imageView.getDrawable()).getCreatedFromResId());
        }
        // 320 dp of screen in 160 dp columns.
        assertEquals(2, ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tapOnBrandLogsAndOpensItsWatches() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView recyclerView = activity.findViewById(R.id.my_recycler_view);
        // Position 1 is the second brand, "nautica".
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchItemRecyclerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("nautica", started.getStringExtra("brand"));
        // The analytics logger writes events under the "FirebaseAnalytics" log tag, as the event
        // name joined to the brand name by an underscore.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("brand_opened_nautica ")));
    }

    @Test
    public void menuOpensAboutPageWhosePrivacyPolicyOpensBrowser() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // clickMenuItem goes through onOptionsItemSelected, the same path as a real menu tap.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutAppActivity.class.getName(), started.getComponent().getClassName());

        // The about page is built from the intent just started, so it sees what MainActivity sent.
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, started).setup().get();
        View privacyPolicy = findByText(about.getWindow().getDecorView(), "Privacy Policy");
        assertNotNull(privacyPolicy);
        // The label itself may have no click listener, so the walk climbs to the first ancestor
        // that does.
        while (!privacyPolicy.hasOnClickListeners()) {
            privacyPolicy = (View) privacyPolicy.getParent();
        }
        privacyPolicy.performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser is opened with a view intent carrying the policy's address.
        assertEquals(Uri.parse("https://privacy.example-apps.example/"), browser.getData());
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string; contentEquals also compares styled text.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no view in this subtree matches.
        return null;
    }
}
