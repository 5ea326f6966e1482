/*
 * Tests Watch on every bundled watch. For each one it checks that the watch builds one part per
 * name in its JSON "order", that each part draws something, and that hand parts point where the
 * current time puts them. It also checks that a full frame paints the parts in order over the
 * background. A second test drags on the bezel ring and checks the accumulated rotation. Private
 * fields and methods are reached by reflection.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.google.gson.JsonParser;

import in.zenlevel.watchlivewallpaper.complications.BezelComplication;
import in.zenlevel.watchlivewallpaper.complications.Complication;
import in.zenlevel.watchlivewallpaper.complications.DialComplication;
import in.zenlevel.watchlivewallpaper.complications.GmtComplication;
import in.zenlevel.watchlivewallpaper.complications.HoursComplication;
import in.zenlevel.watchlivewallpaper.complications.MinutesComplication;
import in.zenlevel.watchlivewallpaper.complications.SecondsComplication;
import in.zenlevel.watchlivewallpaper.complications.TwentyFourHoursComplication;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchBrandItem;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTest {

    /**
     * The application under Robolectric supplies the assets and resources that Watch reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Names of all watches, in brand order and then catalogue order.
     */
    private List<String> bundledWatches() {
        List<String> names = new ArrayList<>();
        for (WatchBrandItem brand : JsonUtils.getBrandItemsFromCsv(context)) {
            for (WatchItem item : JsonUtils.getWatchItemsByBrandNameFromCsv(context, brand.getName())) {
                names.add(item.getName());
            }
        }
        return names;
    }

    /**
     * Draws one whole frame on a portrait 1080 × 1920 bitmap.
     */
    private static Bitmap frame(Watch watch) {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        watch.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Calls the private getCenterX or getCenterY.
     */
    private static double centre(Watch watch, String axis) {
        return ReflectionHelpers.callInstanceMethod(watch, "getCenter" + axis);
    }

    /**
     * Turns a polar point into a pixel, with degrees clockwise from twelve. Screen y grows
     * downwards, hence the minus cosine. At 90° and radius 30 the point is (x + 30, y).
     */
    private static int pixelAt(Bitmap bitmap, double x, double y, double radius, double degrees) {
        double radians = Math.toRadians(degrees);
        return bitmap.getPixel((int) Math.round(x + radius * Math.sin(radians)), (int) Math.round(y - radius * Math.cos(radians)));
    }

    /** Where the current time puts a hand, in degrees clockwise from twelve; null for other parts. */
    private static Double expectedAngle(Complication part) {
        // Hours since midnight as a fraction, at 3.6e12 ns per hour; 03:15:00 gives 3.25.
        double localHours = LocalTime.now().toNanoOfDay() / 3.6e12;
        // 30° per hour on a 12-hour dial: 3.25 → 97.5°.
        if (part instanceof HoursComplication) return localHours * 30;
        // Minutes past the hour at 6° each: 3.25 h → 15 min → 90°.
        if (part instanceof MinutesComplication) return localHours * 60 % 60 * 6;
        // Same for seconds: localHours × 3600 is seconds of the day, and % 60 keeps those past the
        // minute.
        if (part instanceof SecondsComplication) return localHours * 3600 % 60 * 6;
        // A 24-hour hand turns 15° per hour: 3.25 → 48.75°.
        if (part instanceof TwentyFourHoursComplication) return localHours * 15;
        // The GMT hand uses UTC hours on the 12-hour scale.
        if (part instanceof GmtComplication) return LocalTime.now(ZoneOffset.UTC).toNanoOfDay() / 3.6e12 * 30;
        return null;
    }

    @Test
    public void everyBundledWatchDrawsEachPartWithHandsAtTheCurrentTime() {
        // Part names seen across all watches, counted at the end.
        Set<String> kinds = new HashSet<>();
        for (String name : bundledWatches()) {
            Watch watch = new Watch(context, name);
            List<Complication> parts = ReflectionHelpers.getField(watch, "complications");
            // The watch's JSON holds "complications" → "order", a comma-separated list of part
            // names.
            String order = JsonParser.parseString(JsonUtils.getAssetsJsonFileAsString(context, name)).getAsJsonObject()
                    .getAsJsonObject("complications").get("order").getAsString();
            // Watch must create exactly one part per listed name.
            assertEquals(order.split(",").length, parts.size());
            for (String kind : order.split(",")) {
                kinds.add(kind);
            }
            for (Complication part : parts) {
                // Each part is drawn alone on a clear 600 × 600 bitmap, so its opaque pixels
                // belong to it alone.
                Bitmap alone = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
                Double expected = expectedAngle(part);
                part.draw(new Canvas(alone));
                double sumX = 0, sumY = 0;
                int count = 0;
                // Centroid of all opaque pixels; for a hand it lies along the hand, away from the
                // pivot.
                for (int y = 0; y < 600; y++) {
                    for (int x = 0; x < 600; x++) {
                        if (Color.alpha(alone.getPixel(x, y)) != 0) {
                            sumX += x;
                            sumY += y;
                            count++;
                        }
                    }
                }
                assertTrue(name + " " + part.getClass().getSimpleName() + " draws nothing", count > 0);
                if (expected != null) {
                    // The pivot is offsetX1/offsetX2 of the width, in integer arithmetic. Offsets
                    // 1 and 2 give 1 × 600 / 2 = 300.
                    double pivotX = (int) ReflectionHelpers.getField(part, "offsetX1") * 600 / (int) ReflectionHelpers.getField(part, "offsetX2");
                    double pivotY = (int) ReflectionHelpers.getField(part, "offsetY1") * 600 / (int) ReflectionHelpers.getField(part, "offsetY2");
                    // atan2(dx, -dy) gives degrees clockwise from twelve: a centroid straight
                    // right of the pivot gives 90.
                    double angle = Math.toDegrees(Math.atan2(sumX / count - pivotX, pivotY - sumY / count));
                    // Folds the difference into [-180, 180). An angle of 350 with 10 expected
                    // gives (340 + 540) % 360 − 180 = −20. The +540 keeps Java's remainder
                    // non-negative.
                    double off = ((angle - expected) % 360 + 540) % 360 - 180;
                    // A hand may be off by at most 2°.
                    assertEquals(name + " " + part.getClass().getSimpleName(), 0, off, 2);
                }
            }

            // Parts are painted in order over the background: the seconds hand, last, lies on top.
            Bitmap frame = frame(watch);
            Bitmap background = ReflectionHelpers.getField(watch, "background");
            // This corner is left uncovered by the parts, so the frame shows the background there.
            assertEquals(background.getPixel(5, 100), frame.getPixel(5, 1900));
            Complication last = parts.get(parts.size() - 1);
            // The last part's private bitmap is the hand image it paints.
            Bitmap hand = ReflectionHelpers.getField(last, "bitmap");
            // The last part in each order must be a hand, or unboxing the null angle fails.
            double seconds = expectedAngle(last);
            // A pixel a quarter of the way down the hand image must show in the frame 30 px out
            // along its angle, which proves the last part is painted on top.
            assertEquals(hand.getPixel(hand.getWidth() / 2, hand.getHeight() / 4),
                    pixelAt(frame, centre(watch, "X"), centre(watch, "Y"), 30, seconds));
            // The rim is the dial's image, or the image of the last bezel listed.
            Bitmap rim = ((DialComplication) parts.get(0)).getBitmap();
            for (Complication part : parts) {
                if (part instanceof BezelComplication) {
                    rim = ((BezelComplication) part).getBitmap();
                }
            }
            // 280 px out and 90° away from the seconds hand, the frame shows the rim's pixel near
            // its top edge.
            assertEquals(rim.getPixel(300, 20), pixelAt(frame, centre(watch, "X"), centre(watch, "Y"), 280, seconds + 90));
        }
        // The bundled watches together use twelve different part names.
        assertEquals(12, kinds.size());
    }

    /**
     * Drag along a circle of one radius.
     */
    private static double drag(Watch watch, double radius, double fromDegrees, double toDegrees) {
        return drag(watch, radius, radius, fromDegrees, toDegrees);
    }

    /**
     * Sends down at the start point, a move to the end point, then up at the end point. It returns
     * the private angleToRotate, which keeps growing across drags.
     */
    private static double drag(Watch watch, double fromRadius, double toRadius, double fromDegrees, double toDegrees) {
        double x = centre(watch, "X"), y = centre(watch, "Y");
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        double[] degrees = {fromDegrees, toDegrees, toDegrees};
        double[] radii = {fromRadius, toRadius, toRadius};
        for (int i = 0; i < 3; i++) {
            double radians = Math.toRadians(degrees[i]);
            watch.onTouchEvent(MotionEvent.obtain(0, 0, actions[i],
                    (float) (x + radii[i] * Math.sin(radians)), (float) (y - radii[i] * Math.cos(radians)), 0));
        }
        return ReflectionHelpers.getField(watch, "angleToRotate");
    }

    @Test
    public void bezelTurnsOnlyWhenDraggedFromItsRing() {
        Watch diver = new Watch(context, "nautica_diver");
        frame(diver);
        // Dragging from 90° to 100° on the ring adds 10.
        assertEquals(10, drag(diver, 270, 90, 100), 0.01);
        // Dragging back takes the 10 away again, so the angle accumulates and can return to zero.
        assertEquals(0, drag(diver, 270, 100, 90), 0.01);
        // Crossing twelve from −10° to 5° counts as +15, not −345.
        assertEquals(15, drag(diver, 270, -10, 5), 0.01);
        // From 185° to 175° subtracts 10, giving 15 − 10 = 5.
        assertEquals(5, drag(diver, 270, 185, 175), 0.01);
        // Inside the ring the bezel is clear, so the drag is not taken.
        assertEquals(5, drag(diver, 100, 90, 130), 0.01);
        // Straight outwards along a radius the bezel keeps its angle, though rounding puts the
        // cosine just above 1.
        assertEquals(5, drag(diver, 267, 272, 2, 2), 0.01);
        // Still turning after the ignored drags: 5 + 10 = 15.
        assertEquals(15, drag(diver, 270, 90, 100), 0.01);

        Watch noBezel = new Watch(context, "aurum_classic");
        frame(noBezel);
        // A watch without a bezel ignores a drag on the ring.
        assertEquals(0, drag(noBezel, 270, 90, 100), 0.01);
    }
}
