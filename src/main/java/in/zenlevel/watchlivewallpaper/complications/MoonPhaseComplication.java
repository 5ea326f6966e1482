/*
 * Turns the moon disc in proportion to the approximate days into the lunar cycle, pivoting at a
 * point scaled to the dial.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

@SuppressWarnings("unused")
public class MoonPhaseComplication extends Complication {
    /**
     * Subtracted from the rough day count before the modulo, so the phase counts days from this
     * reference on the same rough scale.
     */
    private static final Float LAST_KNOWN_MOONPHASE_JULIAN_DATE = 694039.09F;
    protected Bitmap bitmap;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Context context, String wristWatchModel) {
        this.bitmap = getBitmap(context, wristWatchModel + "_moon");
    }

    @Override
    public void draw(Canvas canvas) {
        // The minus sign turns the disc opposite to the hands, which use positive angles; a phase
        // of 0 to 29.53 days maps to 0 to -180 degrees, so 14.765 days gives about -90.
        drawAndRotateBitmap(canvas, (-1 * degreeForOneMoonPhase) * getMoonPhase(), offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, bitmap);
    }

    // Approximate days into the current lunar cycle
    private Float getMoonPhase() {
        // Rough day count minus a reference day, taken modulo the cycle. Calendar.MONTH is
        // zero-based, and HOUR_OF_DAY runs 0 to 23.
        return (
                (Calendar.getInstance().get(Calendar.YEAR) * 365.25F) +
                        (Calendar.getInstance().get(Calendar.MONTH) * 30.6F) +
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH) +
                        (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 24F)
                        - LAST_KNOWN_MOONPHASE_JULIAN_DATE
        )
                % 29.53F;
    }
}
