/*
 * Checks which watch the wallpaper engine shows and when it redraws. The engine reads
 * "previewName" from default preferences when it runs as a preview, and "name" otherwise. A change
 * to "name" rebuilds the running watch. A visible engine posts a redraw every 100 ms until it is
 * hidden. Engines are built through Start.createEngine, which sets the preview flag the way the
 * system does.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchWallpaperServiceTest {

    private SharedPreferences prefs;

    /**
     * Both keys are written before any engine is made, so each engine finds its watch at creation.
     */
    @Before
    public void applyWatches() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("name", "aurum_classic").putString("previewName", "nautica_diver").commit();
    }

    private static String watchName(WallpaperService.Engine engine) {
        // Reads the engine's private mWatch.
        return ReflectionHelpers.<Watch>getField(engine, "mWatch").getName();
    }

    @Test
    public void previewShowsPreviewedWatchAndWallpaperTheAppliedOne() throws Exception {
        // The same preferences give different watches depending only on the preview flag.
        assertEquals("nautica_diver", watchName(Start.createEngine(true)));
        assertEquals("aurum_classic", watchName(Start.createEngine(false)));
    }

    @Test
    public void appliedWatchChangeRebuildsTheRunningWatch() throws Exception {
        WallpaperService.Engine engine = Start.createEngine(false);
        // A preview change does not touch an engine that is not a preview.
        prefs.edit().putString("previewName", "aurum_skeleton").commit();
        assertEquals("aurum_classic", watchName(engine));
        // The check right after commit shows the rebuild happens without running the looper.
        prefs.edit().putString("name", "nautica_diver").commit();
        assertEquals("nautica_diver", watchName(engine));
    }

    @Test
    public void visibleEngineRedrawsEveryHundredMillisecondsUntilHidden() throws Exception {
        WallpaperService.Engine engine = Start.createEngine(false);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        engine.onVisibilityChanged(true);
        // Running the first draw posts the next one 100 ms ahead.
        looper.idle();
        assertEquals(100, looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        // Advancing by 100 ms runs that draw, which posts another, again 100 ms out.
        looper.idleFor(Duration.ofMillis(100));
        assertEquals(100, looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        engine.onVisibilityChanged(false);
        // Hiding removes the pending draw; a next task time of zero means nothing is queued.
        assertTrue(looper.isIdle());
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}
