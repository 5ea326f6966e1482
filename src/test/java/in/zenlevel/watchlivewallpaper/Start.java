package in.zenlevel.watchlivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import in.zenlevel.watchlivewallpaper.recyclerview.WatchBrandItem;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchBrandRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.mockito.MockMakers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

/**
 * The start command, not a test: plays the host's part under Robolectric. It launches MainActivity
 * the way the system does, prints the brands on screen and saves the screen; then it starts the
 * wallpaper engine with a bundled watch applied, makes it visible and saves one frame of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView recyclerView = activity.findViewById(R.id.my_recycler_view);
        List<WatchBrandItem> brands = JsonUtils.getBrandItemsFromCsv(activity);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            WatchBrandRecyclerViewAdapter.WatchBrandViewHolder row = (WatchBrandRecyclerViewAdapter.WatchBrandViewHolder)
                    recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            int color = ((ColorDrawable) row.relativeLayout.getBackground()).getColor();
            System.out.printf("brand %s on #%06X%n", brands.get(row.getAdapterPosition()).getName(), color & 0xFFFFFF);
        }
        save(activity.getWindow().getDecorView(), "target/main_activity.png");

        // The system's part: the wallpaper is applied, and its engine is created and shown.
        String watchName = JsonUtils.getWatchItemsByBrandNameFromCsv(activity, brands.get(0).getName()).get(0).getName();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        prefs.edit().putString("name", watchName).commit();
        WallpaperService.Engine engine = createEngine(false);
        engine.onVisibilityChanged(true);
        // This host's surface gives no canvas, so the frame is drawn on a bitmap.
        Watch watch = ReflectionHelpers.getField(engine, "mWatch");
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Bitmap frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        watch.draw(new Canvas(frame));
        write(frame, "target/wallpaper.png");
        System.out.println("wallpaper " + watch.getName() + " saved as target/wallpaper.png");
        engine.onVisibilityChanged(false);
    }

    /** Creates the engine as the system does, through the engine wrapper that says whether it is a preview. */
    static WallpaperService.Engine createEngine(boolean preview) throws ClassNotFoundException {
        WallpaperService.Engine engine = Robolectric.setupService(WatchWallpaperService.class).onCreateEngine();
        Object wrapper = mock(Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"),
                withSettings().mockMaker(MockMakers.SUBCLASS));
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    private static void save(View view, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        write(bitmap, path);
        System.out.println("screen saved as " + path);
    }

    private static void write(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
