/*
 * Maps the device's screen density to one of three bucket names: xhdpi, xxhdpi or xxxhdpi.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Context;
import android.util.DisplayMetrics;

public class FirebaseUtils {

    public static String getScreenDensityForImages(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Densities up to DENSITY_XHIGH share "xhdpi"; any value not listed, such as 440 dpi,
        // falls to the default "xxxhdpi".
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            default:
                return "xxxhdpi";
        }
    }

}
