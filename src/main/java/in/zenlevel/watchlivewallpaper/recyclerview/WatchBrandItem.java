package in.zenlevel.watchlivewallpaper.recyclerview;

import in.zenlevel.watchlivewallpaper.R;

/**
 * A brand of the catalogue. Its logo is found by naming convention: a brand "x" needs a drawable
 * named "x_logo".
 */
public class WatchBrandItem {

    private int id;
    private String name;
    private String color;

    public WatchBrandItem(String name, String color) {
        this.id = WatchItem.getDrawableId(name + "_logo", R.drawable.class);
        this.name = name;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
