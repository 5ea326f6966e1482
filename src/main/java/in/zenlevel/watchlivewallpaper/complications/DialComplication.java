/*
 * Loads the model's dial image, passes it to the shared Watch, and draws it unscaled with its
 * top-left corner at the canvas origin.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import in.zenlevel.watchlivewallpaper.Watch;

@SuppressWarnings("unused")
public class DialComplication extends Complication {

    private Bitmap bitmap;
    private Watch mWatch;

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // mWatch must be set before this runs; the three-argument overload assigns it first, then
        // loads the image and delegates here.
        mWatch.setDial(bitmap);
    }

    public void setBitmap(Context context, String wristWatchModel, Watch mWatch) {
        this.mWatch = mWatch;
        this.setBitmap(getBitmap(context, wristWatchModel + "_dial"));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
