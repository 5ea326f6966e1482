/*
 * Turns the seconds hand from local time at 6 degrees per second, pivoting at a point scaled to
 * the dial.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

@SuppressWarnings("unused")
public class SecondsComplication extends Complication {
    protected Bitmap bitmap;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Context context, String wristWatchModel) {
        this.bitmap = getBitmap(context, wristWatchModel + "_seconds_hand");
    }

    @Override
    public void draw(Canvas canvas) {
        drawAndRotateBitmap(canvas, degreeForOneMinuteOrSecond * getSeconds(), offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, bitmap);
    }

    private Float getSeconds() {
        final Calendar mCalendar = Calendar.getInstance();
        final long gmtOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
        // Modulo 60 drops whole minutes but keeps milliseconds as a fraction, so the angle moves
        // between whole seconds: 45,250 ms into a minute gives 45.25 seconds and 271.5 degrees.
        return (((((mCalendar.getTimeInMillis() + gmtOffset) % millisecsInDay)) / 1000F) % 60);
    }
}
