/*
 * Turns the 24-hour hand from local time at 15 degrees per hour, one full turn per day, pivoting
 * at a point scaled to the dial.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

@SuppressWarnings("unused")
public class TwentyFourHoursComplication extends Complication {
    protected Bitmap bitmap;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Context context, String wristWatchModel) {
        this.bitmap = getBitmap(context, wristWatchModel + "_24_hours_hand");
    }

    @Override
    public void draw(Canvas canvas) {
        // Halving the 30-degree hour step gives 15 degrees per hour; getHours returns local hours
        // with a fraction, so local 18:00 yields 18 * 30 / 2 = 270 degrees.
        drawAndRotateBitmap(canvas, ((degreeForOneHour * getHours()) / 2F), offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, bitmap);
    }

    private Float getHours() {
        final Calendar mCalendar = Calendar.getInstance();
        final long gmtOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
        return ((mCalendar.getTimeInMillis() + gmtOffset) % millisecsInDay) / (60F * 60 * 1000);
    }
}
