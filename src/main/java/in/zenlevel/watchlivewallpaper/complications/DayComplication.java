/*
 * Draws the three-letter weekday name as text at a scaled point, coloured by the day, with the
 * same style choice as the date text.
 */
package in.zenlevel.watchlivewallpaper.complications;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Calendar;

@SuppressWarnings("FieldCanBeLocal")
public class DayComplication extends Complication {
    private static final String FAKE_BOLD = "fake_bold";
    private static final String BOLD = "bold";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
     * Saturday; Tuesday is 3, giving index 2, "TUE".
     */
    private static final String[] daysArray = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private String fontStyle;
    private  String color;
    private int sizeOffset1;
    private int sizeOffset2;

    @Override
    public void draw(Canvas canvas) {
        String day = getDay();
        if (fontStyle.equals(FAKE_BOLD)) {
            drawFakeBoldText(canvas, day, offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, getColor(day),
                    sizeOffset1 * dialH / sizeOffset2);
        } else {
            drawText(canvas, day, offsetX1 * dialW / offsetX2, offsetY1 * dialH / offsetY2, getColor(day),
                    sizeOffset1 * dialH / sizeOffset2, fontStyle.equals(BOLD));
        }
    }

    private String getDay() {
        Calendar now = Calendar.getInstance();
        return daysArray[now.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private int getColor(String day) {
        // Saturday and Sunday get fixed colours; every other day uses the configured color string,
        // which Color.parseColor rejects with an exception if unrecognised.
        switch (day) {
            case "SAT":
                return Color.parseColor("#09A9FF");
            case "SUN":
                return Color.parseColor("red");
            default:
                return Color.parseColor(color);
        }
    }
}
