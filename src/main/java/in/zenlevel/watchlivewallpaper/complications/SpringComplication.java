/*
 * Spins a spring one turn per second while a wheel orbits its pivot once a minute and spins 90
 * degrees per second; both images load together from the model name.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Calendar;

@SuppressWarnings("unused")
public class SpringComplication extends Complication {

    protected Bitmap bitmap;
    protected Bitmap wheelBitmap;
    protected int wheelX1;
    protected int wheelY1;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Context context, String wristWatchModel) {
        this.bitmap = getBitmap(context, wristWatchModel + "_spring");
        this.wheelBitmap = getBitmap(context, wristWatchModel + "_wheel");
    }

    @Override
    public void draw(Canvas canvas) {
        // The wheel is drawn first so the spring lands on top of it.
        drawWheel(canvas);
        drawAndRotateBitmap(canvas, degreeForHundredMillisecond * getHundredMilliSeconds(), offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, bitmap);
    }

    // The wheel orbits the spring centre once a minute while spinning on its own axis
    private void drawWheel(Canvas canvas) {
        double radius = getRadius();
        float degree = getSeconds();
        float angle = degreeForOneMinuteOrSecond * degree;
        // Worked in unscaled units, then scaled; with centre (250, 250) and wheel rest point (250,
        // 150), radius is 100, giving (350, 250) at 0 seconds and (250, 350) at 15 seconds.
        int wheelCurrentX = offsetX1 + (int) (radius * Math.cos(Math.toRadians(angle)));
        int wheelCurrentY = offsetY1 + (int) (radius * Math.sin(Math.toRadians(angle)));
        drawAndRotateBitmap(canvas, degreeForWheel * degree, wheelCurrentX * dialW / offsetX2, wheelCurrentY * dialH / offsetY2, wheelBitmap);
    }

    private Float getHundredMilliSeconds() {
        final Calendar mCalendar = Calendar.getInstance();
        final long gmtOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
        // Tenths of a second since local midnight, not wrapped; times 36 degrees, 1,234 ms gives
        // 12.34 and 444.24 degrees.
        return ((mCalendar.getTimeInMillis() + gmtOffset) % millisecsInDay) / 100F;
    }

    private Float getSeconds() {
        final Calendar mCalendar = Calendar.getInstance();
        final long gmtOffset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
        return (((((mCalendar.getTimeInMillis() + gmtOffset) % millisecsInDay)) / 1000F) % 60);
    }

    private double getRadius() {
        // wheelX1 and wheelY1 only set the orbit radius; the direction comes from the seconds
        // angle.
        int a = wheelX1 - offsetX1;
        int b = wheelY1 - offsetY1;
        return Math.sqrt((a * a) + (b * b));
    }
}
