/*
 * Turns the hour hand from local time at 30 degrees per hour, pivoting at a point scaled to the
 * dial.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

@SuppressWarnings("unused")
public class HoursComplication extends Complication {
    protected Bitmap bitmap;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Context context, String wristWatchModel) {
        this.bitmap = getBitmap(context, wristWatchModel + "_hours_hand");
    }

    @Override
    public void draw(Canvas canvas) {
        drawAndRotateBitmap(canvas, degreeForOneHour * getHours(), offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, bitmap);
    }

    private Float getHours() {
        final Calendar mCalendar = Calendar.getInstance();
        // Zone and daylight-saving offsets move epoch time to local time before the day is taken;
        // at local 15:30 the result is 15.5 hours, 465 degrees, halfway between 3 and 4.
        final long gmtOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
        return ((mCalendar.getTimeInMillis() + gmtOffset) % millisecsInDay) / (60F * 60 * 1000);
    }
}
