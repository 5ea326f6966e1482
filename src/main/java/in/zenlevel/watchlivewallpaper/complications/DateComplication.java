/*
 * Draws today's day of the month as text at a scaled point, optionally rotated about that point,
 * in a configured colour, size and style.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.Calendar;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class DateComplication extends Complication {
    private static final String FAKE_BOLD = "fake_bold";
    private static final String BOLD = "bold";
    private String fontStyle;
    private Typeface typeface;
    private int angle;
    private String color;
    private int sizeOffset1;
    private int sizeOffset2;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore bracket the rotation so it does not carry over to whatever is drawn
        // next on this canvas.
        canvas.save();

        if (angle != 0) {
            canvas.rotate(angle, offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2);
        }

        // fontStyle must be non-null; "fake_bold" picks the fake-bold drawer, "bold" passes true
        // to drawText, anything else false; size is sizeOffset1 * dialH / sizeOffset2, e.g. 30 *
        // 1080 / 500 = 64.
        if (fontStyle.equals(FAKE_BOLD)) {
            drawFakeBoldText(canvas, getDate(), offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, Color.parseColor(color),
                    sizeOffset1 * dialH / sizeOffset2);
        } else {
            drawText(canvas, getDate(), offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, Color.parseColor(color),
                    sizeOffset1 * dialH / sizeOffset2, fontStyle.equals(BOLD));
        }

        canvas.restore();
    }

    private String getDate() {
        Calendar now = Calendar.getInstance();
        int date = now.get(Calendar.DATE);
        return date + "";
    }
}
