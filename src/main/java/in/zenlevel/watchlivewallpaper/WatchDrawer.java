/*
 * Base for watch drawing: canvas helpers that draw rotated bitmaps and text, and bitmap loading by
 * drawable resource name. Names are resolved by reflection on the static fields of R.drawable, and
 * a name with no field throws a RuntimeException that includes the name. Bitmaps can be decoded at
 * full size or downsampled by a power of two to fit a requested size.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public abstract class WatchDrawer {
    /**
     * The matrix rotates about the bitmap's centre and then shifts it back by that centre, so the
     * centre lands on (posX, posY). Example: a 100x40 bitmap at (200, 300) has its unrotated
     * top-left at (150, 280). The final translate undoes the first, so the caller's canvas state
     * is unchanged.
     */
    protected void drawAndRotateBitmap(Canvas c, Float angle, int posX, int posY, Bitmap b) {
        int centerX = b.getWidth() / 2, centerY = b.getHeight() / 2;
        c.translate(posX, posY);
        Matrix matrix = getRotator(angle, centerX, centerY);
        c.drawBitmap(b, matrix, null);
        c.translate(-posX, -posY);
    }

    protected void drawText(Canvas c, String text, int x, int y, int color, float textSize, boolean isBold) {
        // A new Paint is made on every call, so no style carries over between calls.
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setTextSize(textSize);
        if (isBold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        c.drawText(text, x, y, paint);
    }

    protected void drawFakeBoldText(Canvas c, String text, int x, int y, int color, float textSize) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setTextSize(textSize);
        // Synthetic bold on the default typeface, unlike drawText, which switches to the bold
        // typeface.
        paint.setFakeBoldText(true);
        paint.setTypeface(Typeface.DEFAULT);
        c.drawText(text, x, y, paint);
    }

    private Matrix getRotator(Float alpha, int centerX, int centerY) {
        Matrix matrix = new Matrix();
        matrix.postRotate(alpha, centerX, centerY);
        matrix.postTranslate(-centerX, -centerY);
        return matrix;
    }

    private Matrix getScaler(int shiftX, int shiftY) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(2, 2);
        matrix.postTranslate(-shiftX, -shiftY);
        return matrix;
    }

    protected int getStatusBarHeight(Context context) {
        int result = 0;
        // Asks the platform for its own status bar dimension; if the lookup finds nothing, 0 is
        // returned and no offset is applied.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected Bitmap getBitmap(Context context, String imageName) {
        // Decodes at full resolution; use decodeSampledBitmapFromResource when the image may be
        // much larger than needed.
        return BitmapFactory.decodeResource(context.getResources(), getId(imageName, R.drawable.class));
    }

    private int getId(String resourceName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resourceName);
            // The field is static, so the object passed to getInt is ignored; any reflection
            // failure is wrapped with the resource name.
            return idField.getInt(idField);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: " + resourceName + " / " + c, e);
        }
    }

    /**
     * Doubles the factor while halving still leaves both sides at least the requested size.
     * Example: 2000x1000 with a request of 500x250 halves to 1000x500, steps 1 to 2 to 4, and
     * stops at 8, returning 4 (500x250). An image already within the request returns 1.
     */
    protected int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Half of the raw height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Largest power of two that still gives a final image with both
            // dimensions larger than or equal to the requested height and width.
            while ((heightRatio / inSampleSize) >= reqHeight
                    && (widthRatio / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    protected Bitmap decodeSampledBitmapFromResource(Resources res, String imageName,
                                                     int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        int resId = getId(imageName, R.drawable.class);
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
