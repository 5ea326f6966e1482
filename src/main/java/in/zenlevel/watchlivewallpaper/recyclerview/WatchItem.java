/*
 * Holds one watch entry. When it is built, it resolves its preview and background drawables from
 * resource names by reflection on R.drawable.
 */
package in.zenlevel.watchlivewallpaper.recyclerview;

import in.zenlevel.watchlivewallpaper.R;

import java.lang.reflect.Field;

public class WatchItem {

    private int id;
    private String name;
    private String displayName;
    private int backgroundId;

    public WatchItem(String name, String background, String displayName) {
        // The preview drawable is named after the watch plus a _preview suffix. A name of classic
        // looks up R.drawable.classic_preview, and a missing field throws here.
        this.id = getDrawableId(name + "_preview", R.drawable.class);
        this.name = name;
        this.displayName = displayName;
        this.backgroundId = getDrawableId(background, R.drawable.class);
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    // Resolves a resource id from the field of that name in the given R class.
    static int getDrawableId(String name, Class<?> resourceType) {
        try {
            Field field = resourceType.getDeclaredField(name);
            // R fields are static, so the object passed to getInt is ignored.
            return field.getInt(field);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: "
                    + name + " / " + resourceType, e);
        }
    }
}
