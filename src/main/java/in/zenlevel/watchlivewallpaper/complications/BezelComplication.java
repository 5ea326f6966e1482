/*
 * Loads the model's bezel image, hands it to the shared Watch, and draws it turned by an
 * externally set angle about a point scaled to the dial.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import in.zenlevel.watchlivewallpaper.Watch;

@SuppressWarnings("unused")
public class BezelComplication extends Complication {
    protected Bitmap bitmap;
    protected Watch mWatch;
    private float rotatingAngle = 0;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // mWatch must already be set here; the three-argument setBitmap assigns it before
        // delegating, so calling this overload on its own leaves mWatch null.
        mWatch.setBezel(bitmap);
    }

    public void setBitmap(Context context, String wristWatchModel, Watch mWatch) {
        this.mWatch = mWatch;
        this.setBitmap(getBitmap(context, wristWatchModel + "_bezel"));
    }

    @Override
    public void draw(Canvas canvas) {
        drawAndRotateBitmap(canvas, rotatingAngle, offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, bitmap);
    }

    public Integer getBezelWidth() {
        return this.bitmap.getWidth();
    }

    public Integer getBezelHeight() {
        return this.bitmap.getHeight();
    }

    public void setRotatingAngle(Float angle) {
        this.rotatingAngle = angle;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
