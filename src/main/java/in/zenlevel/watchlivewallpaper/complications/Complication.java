/*
 * Abstract base for dial parts that each draw themselves onto a Canvas, so setDialDimensions must
 * run before draw.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import in.zenlevel.watchlivewallpaper.WatchDrawer;

@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
public abstract class Complication extends WatchDrawer {
    // 86,400,000 ms; subclasses take epoch time modulo this to get the time of day.
    protected static final long millisecsInDay = 24 * 60 * 60 * 1000;
    protected static final Float degreeForOneHour = 360F / 12;
    protected static final Float degreeForOneMinuteOrSecond = 360F / 60;
    protected static final Float degreeForWheel = 360F / 4;
    protected static final Float degreeForHundredMillisecond = 360F / 10;
    // About 6.1 degrees; 59.06 is twice the 29.53-day cycle used by the moon phase, so a full
    // cycle turns the disc 180 degrees.
    protected static final Float degreeForOneMoonPhase = 360F / 59.06F;

    protected int dialW;
    protected int dialH;
    // Points are scaled as offsetX1 * dialW / offsetX2 in integer math, multiplying first, e.g.
    // 250 * 1080 / 500 = 540; offsetX2 and offsetY2 must be nonzero.
    protected int offsetX1;
    protected int offsetY1;
    protected int offsetX2;
    protected int offsetY2;

    public void setDialDimensions(int dialW, int dialH) {
        this.dialW = dialW;
        this.dialH = dialH;
    }

    public void setBitmap(Bitmap bitmap) {

    }

    public abstract void draw(Canvas canvas);
}
