/*
 * Exposes the app-specific C2D_MESSAGE permission name as a constant.
 */
package in.zenlevel.watchlivewallpaper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "in.zenlevel.watchlivewallpaper.permission.C2D_MESSAGE";
    }
}
