/*
 * Reads bundled asset files: one JSON file returned as a string, and CSV files parsed into brand
 * and watch item lists. Each method derives the asset name from its argument. Each returns null on
 * IOException, so callers must tell null apart from an empty list.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Context;

import in.zenlevel.watchlivewallpaper.recyclerview.WatchBrandItem;
import in.zenlevel.watchlivewallpaper.recyclerview.WatchItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    public static final String BRANDS_FILENAME = "watch_brands.csv";

    /**
     * The ".json" suffix is appended here, so callers pass the name without an extension.
     */
    public static String getAssetsJsonFileAsString(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Each line needs at least two comma-separated fields; "alpha,beta" becomes
     * WatchBrandItem("alpha", "beta"), and extra fields are ignored. A blank or single-field line
     * throws ArrayIndexOutOfBoundsException, which this catch does not handle.
     */
    public static List<WatchBrandItem> getBrandItemsFromCsv(Context context) {
        List<WatchBrandItem> watchBrandItems = new ArrayList<>();
        try (InputStream is = context.getAssets().open(BRANDS_FILENAME);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parsedLine = line.split(",");
                watchBrandItems.add(new WatchBrandItem(parsedLine[0], parsedLine[1]));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return watchBrandItems;
    }

    /**
     * The asset name comes from the brand: "alpha" opens "alpha_items.csv", and each of its lines
     * must have at least three fields.
     */
    public static List<WatchItem> getWatchItemsByBrandNameFromCsv(Context context, String brandName) {
        List<WatchItem> watchItems = new ArrayList<>();
        try (InputStream is = context.getAssets().open(brandName + "_items.csv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parsedLine = line.split(",");
                watchItems.add(new WatchItem(parsedLine[0], parsedLine[1], parsedLine[2]));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return watchItems;
    }

}
