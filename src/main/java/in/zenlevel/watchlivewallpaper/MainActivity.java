/*
 * Shows the catalogue's brands as a grid of tiles whose column count fits the screen width. A tap
 * on a tile logs an analytics event and opens the watch list for that brand, passing the brand
 * name as the "brand" extra. The options menu's about item opens the about page.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import in.zenlevel.watchlivewallpaper.recyclerview.AutoFitGridLayoutManager;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchBrandItem;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchBrandRecyclerViewAdapter;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchItemRecyclerActivity;

/**
 * The launcher: the brands of the catalogue in a grid. A tap opens the brand's watches, and the
 * menu opens the about page.
 */
public class MainActivity extends AppCompatActivity implements WatchBrandRecyclerViewAdapter.ItemListener {

    private static final int COLUMN_WIDTH_DP = 160;
    private AnalyticsLogger analyticsLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        // The logger is given the application context, not the activity.
        analyticsLogger = new AnalyticsLogger(getApplicationContext());
        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        int columnWidth = (int) (COLUMN_WIDTH_DP * getResources().getDisplayMetrics().density);
        recyclerView.setLayoutManager(new AutoFitGridLayoutManager(this, columnWidth));
        // The brand list is read again from the bundled catalogue on each onCreate. This activity
        // is also the adapter's click listener, which is how taps reach onItemClick.
        recyclerView.setAdapter(new WatchBrandRecyclerViewAdapter(this, JsonUtils.getBrandItemsFromCsv(this), this));
    }

    @Override
    public void onItemClick(WatchBrandItem item) {
        analyticsLogger.logEvent("brand_opened", item);
        Intent intent = new Intent(this, WatchItemRecyclerActivity.class);
        // "brand" is the key under which the watch list screen is opened in its tests as well.
        intent.putExtra("brand", item.getName());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutAppActivity.class));
            return true;
        }
        // Any item other than about goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
