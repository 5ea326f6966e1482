/*
 * Turns the minute hand from local time at 6 degrees per minute, pivoting at a point scaled to the
 * dial.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

@SuppressWarnings("unused")
public class MinutesComplication extends Complication {
    protected Bitmap bitmap;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Context context, String wristWatchModel) {
        this.bitmap = getBitmap(context, wristWatchModel + "_minutes_hand");
    }

    @Override
    public void draw(Canvas canvas) {
        drawAndRotateBitmap(canvas, degreeForOneMinuteOrSecond * getMinutes(), offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, bitmap);
    }

    private Float getMinutes() {
        final Calendar mCalendar = Calendar.getInstance();
        final long gmtOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
        // Local milliseconds of the day divided by 60,000 give minutes of the day, and modulo 60
        // keeps the fraction within the hour; at 10:15:30 that is 615.5 % 60 = 15.5, or 93
        // degrees.
        return (((((mCalendar.getTimeInMillis() + gmtOffset) % millisecsInDay)) / (60f * 1000)) % 60);
    }
}
