/*
 * Sends Firebase Analytics events about watches and brands. One FirebaseAnalytics instance is
 * obtained in the constructor and shared by every method. Each method wraps its work in a try that
 * discards any exception, so a failure never reaches the caller. The brand and description
 * variants log two events: a standard select_content event, then a custom event whose name joins
 * the event name and item with an underscore.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.zenlevel.watchlivewallpaper.recyclerview.WatchBrandItem;

public class AnalyticsLogger {
    private FirebaseAnalytics firebaseAnalytics;

    public AnalyticsLogger(final Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * A null watch throws inside the try, so the event is silently dropped rather than crashing
     * the caller.
     */
    public void logEvent(final String eventName, final Watch watch) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, watch.getName());
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception ignored) {

        }
    }

    /**
     * Example: eventName "brand_click" and a brand named "alpha" give select_content with item id
     * alpha and content type brand_click, then an event "brand_click_alpha" carrying value "1".
     */
    public void logEvent(final String eventName, final WatchBrandItem brandItem) {
        try {
            Bundle selectContentBundle = new Bundle();
            selectContentBundle.putString(FirebaseAnalytics.Param.ITEM_ID, brandItem.getName());
            selectContentBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, eventName);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectContentBundle);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VALUE, "1");
            // Both events share one try, so if the first logEvent throws, this second one is
            // skipped too.
            firebaseAnalytics.logEvent(eventName + "_" + brandItem.getName(), bundle);
        } catch (Exception ignored) {

        }
    }

    /**
     * Same two-event pattern as the brand overload, keyed by a free-form description string
     * instead of a brand item.
     */
    public void logWatchEvent(final String eventName, final String watchDescription) {
        try {
            Bundle selectContentBundle = new Bundle();
            selectContentBundle.putString(FirebaseAnalytics.Param.ITEM_ID, watchDescription);
            selectContentBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, eventName);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectContentBundle);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VALUE, "1");
            firebaseAnalytics.logEvent(eventName + "_" + watchDescription, bundle);
        } catch (Exception ignored) {

        }
    }
}
