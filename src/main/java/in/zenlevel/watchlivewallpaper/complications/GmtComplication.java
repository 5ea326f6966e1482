/*
 * Turns the GMT hand from the UTC time of day at 30 degrees per hour, so it makes two full turns
 * each day.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

@SuppressWarnings("unused")
public class GmtComplication extends Complication {
    protected Bitmap bitmap;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Context context, String wristWatchModel) {
        this.bitmap = getBitmap(context, wristWatchModel + "_gmt_hand");
    }

    @Override
    public void draw(Canvas canvas) {
        drawAndRotateBitmap(canvas, degreeForOneHour * getHours(), offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, bitmap);
    }

    private Float getHours() {
        // No zone offset is added, so this is UTC hours with a fraction, e.g. 13:30 UTC gives 13.5
        // and 405 degrees, a full turn plus 45.
        return (Calendar.getInstance().getTimeInMillis() % millisecsInDay) / (60F * 60 * 1000);
    }
}
