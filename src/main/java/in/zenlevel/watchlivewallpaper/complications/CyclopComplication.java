/*
 * Loads the model's cyclop image and draws it unrotated, its top-left corner at offsetX1/offsetX2
 * of the dial width and offsetY1/offsetY2 of the height.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

@SuppressWarnings("unused")
public class CyclopComplication extends Complication {

    private Bitmap bitmap;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Context context, String wristWatchModel) {
        this.setBitmap(getBitmap(context, wristWatchModel + "_cyclop"));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, null);
    }
}
