/*
 * Runs the watch face as a live wallpaper. Each engine builds a Watch from the shared preferences,
 * using "previewName" in preview mode and "name" otherwise. It redraws about every 100 ms while
 * visible by rescheduling a Runnable on its Handler. Touches are forwarded to the Watch, and a
 * change to the "name" preference replaces it.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class WatchWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new WatchEngine();
    }
    class WatchEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Created on the thread that builds the engine, so all frames run on that thread's looper.
         */
        private final Handler mHandler = new Handler();
        private final Runnable mDrawWatch = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        /**
         * Checked after each frame; once false, the redraw loop stops rescheduling itself.
         */
        private boolean mVisible;
        private SharedPreferences prefs;
        private Watch mWatch;
        private Context ctx;

        WatchEngine() {
            prefs = PreferenceManager.getDefaultSharedPreferences(WatchWallpaperService.this.getApplicationContext());
            // Unregistered in onDestroy.
            prefs.registerOnSharedPreferenceChangeListener(this);
            ctx = WatchWallpaperService.this.getApplicationContext();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            if (isPreview()) {
                // The preview engine shows the watch being picked, not the one in use; "nothing"
                // is the name used when the key is absent.
                mWatch = new Watch(ctx, prefs.getString("previewName", "nothing"));
            } else {
                mWatch = new Watch(ctx, prefs.getString("name", "nothing"));
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            mWatch.recycleBitmaps();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                // Posting starts the redraw loop, and removing the callbacks stops it while
                // hidden.
                mHandler.post(mDrawWatch);
            } else {
                mHandler.removeCallbacks(mDrawWatch);
            }
            super.onVisibilityChanged(visible);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mDrawWatch);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Redraws at once when the home screen scrolls, outside the timed loop.
            mHandler.post(mDrawWatch);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // The Watch sees the touch before the base engine does; the Watch only acts on it when
            // it has a bezel.
            mWatch.onTouchEvent(event);
            super.onTouchEvent(event);
        }

        /**
         * Exceptions while drawing are swallowed so that one bad frame does not stop the loop. The
         * canvas is posted only if it was locked. Pending callbacks are removed first so that
         * posts from visibility or offset changes cannot start a second loop; one frame is then
         * queued 100 ms ahead, about 10 frames per second.
         */
        void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                synchronized (holder) {
                    if (c != null) {
                        mWatch.draw(c);
                    }
                }
            } catch (Exception e){

            } finally {
                if (c != null && holder != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            mHandler.removeCallbacks(mDrawWatch);
            if (mVisible) {
                mHandler.postDelayed(mDrawWatch, 100);
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Only "name" rebuilds the watch; a change to "previewName" does not affect an engine
            // that is already running.
            if ("name".equals(key)) {
                mWatch = new Watch(ctx, prefs.getString("name", "nothing"));
            }
        }
    }
}
