package in.zenlevel.watchlivewallpaper;

import android.content.Context;
import android.util.DisplayMetrics;

public class FirebaseUtils {

    public static String getScreenDensityForImages(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
            case 213:
            case DisplayMetrics.DENSITY_HIGH:
            case 280:
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case 360:
            case 400:
            case 420:
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            default:
                return "xxxhdpi";
        }
    }

}
