/*
 * Builds a watch face from the JSON asset selected by its name and draws it, and lets the user
 * turn the bezel by dragging. The constructor parses the complications in their configured order.
 * The dial and bezel complications are handed this Watch, and setDial and setBezel are the only
 * places that fill the dial and bezel sizes. The constructor then passes the dial size to every
 * complication and loads the background. draw records the canvas size on each frame, and every
 * layout and touch helper reads it, so touches need at least one drawn frame first. onTouchEvent
 * writes angleToRotate and draw passes it to the bezel.
 */
package in.zenlevel.watchlivewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.zenlevel.watchlivewallpaper.complications.BezelComplication;
import in.zenlevel.watchlivewallpaper.complications.Complication;
import in.zenlevel.watchlivewallpaper.complications.CyclopComplication;
import in.zenlevel.watchlivewallpaper.complications.DateComplication;
import in.zenlevel.watchlivewallpaper.complications.DayComplication;
import in.zenlevel.watchlivewallpaper.complications.DialComplication;
import in.zenlevel.watchlivewallpaper.complications.GmtComplication;
import in.zenlevel.watchlivewallpaper.complications.HoursComplication;
import in.zenlevel.watchlivewallpaper.complications.MinutesComplication;
import in.zenlevel.watchlivewallpaper.complications.MoonPhaseComplication;
import in.zenlevel.watchlivewallpaper.complications.SecondsComplication;
import in.zenlevel.watchlivewallpaper.complications.SpringComplication;
import in.zenlevel.watchlivewallpaper.complications.TwentyFourHoursComplication;

import java.util.ArrayList;
import java.util.List;

public class Watch extends WatchDrawer {
    /**
     * Set only when the order lists a bezel; without one, onTouchEvent ignores every event.
     */
    private boolean hasBezel = false;
    private boolean isRotateEnabled = false;
    private boolean isGoingUp = true;
    private static final int animateStepCount = 1;
    private static final int maxAnimateY = 50;
    /**
     * Vertical bounce in pixels, added by getScreenHeightOffset; setAnimateY keeps it within
     * -50..50.
     */
    private int animateY;
    private int statusBarHeight;
    private boolean isZoomIn = true;
    private static final float scaleStepCount = 0.001f;
    /**
     * Starts at 1; setScale moves it by 0.001 per call and turns back once it is about 0.05 away
     * from 1.
     */
    private float scale;
    private static final float maxScale = 0.05f;
    private String name;
    private Context context;
    private Bitmap background;
    private Bitmap dial;
    private Bitmap bezel;
    private List<Complication> complications;
    private String jsonConfig;
    /**
     * Boxed and null until setDial, setBezel or draw assigns them, so any arithmetic on them
     * before that throws NullPointerException on unboxing.
     */
    private Integer dialW, dialH, bezelW, bezelH, canvasW, canvasH;
    /**
     * Bezel rotation in degrees, passed to the bezel on every draw; the modulo in onTouchEvent
     * keeps it in [0, 360).
     */
    private double angleToRotate;
    /**
     * Last touch point of the current drag; each move measures its angle from here.
     */
    private double startX, startY;

    private int backgroundColor1, backgroundColor2;

    /**
     * Complications must be parsed before the dial size is passed on, because dialW and dialH are
     * filled while the dial complication is built.
     */
    Watch(Context context, String name) {
        this.context = context;
        this.name = name;
        this.animateY = 0;
        this.scale = 1;
        this.jsonConfig = JsonUtils.getAssetsJsonFileAsString(this.context, name);
        this.complications = getComplicationsFromJsonString(jsonConfig);
        for (Complication complication : this.complications) {
            complication.setDialDimensions(dialW, dialH);
        }
        this.background = getBackgroundBitmap(jsonConfig);
        this.statusBarHeight = getStatusBarHeight(context);
    }

    /**
     * Reads complications.order, for example "dial,hours,minutes", and splits it on commas with no
     * trimming. Each name selects a class that Gson fills from the member of the same name, so
     * this example gives three complications with the dial first. List order is draw order, so
     * later entries are painted over earlier ones. A name with a stray space hits the default case
     * and throws. A listed name with no matching member makes get return null, and getAsJsonObject
     * then throws.
     */
    private List<Complication> getComplicationsFromJsonString(String jsonConfig) {
        JsonElement rootNode = new JsonParser().parse(jsonConfig);
        JsonObject settings = rootNode.getAsJsonObject();
        JsonObject complications = settings.get("complications").getAsJsonObject();
        String[] complicationsOrder = complications.get("order").getAsString().split(",");
        List<Complication> complicationList = new ArrayList<Complication>();
        for (String complicationName : complicationsOrder) {
            Complication complication;
            switch (complicationName) {
                case "dial":
                    JsonObject dialObject = complications.get("dial").getAsJsonObject();
                    complication = new Gson().fromJson(dialObject, DialComplication.class);
                    ((DialComplication) complication).setBitmap(context, name, this);
                    break;
                case "hours":
                    JsonObject hoursObject = complications.get("hours").getAsJsonObject();
                    complication = new Gson().fromJson(hoursObject, HoursComplication.class);
                    ((HoursComplication) complication).setBitmap(context, name);
                    break;
                case "minutes":
                    JsonObject minutesObject = complications.get("minutes").getAsJsonObject();
                    complication = new Gson().fromJson(minutesObject, MinutesComplication.class);
                    ((MinutesComplication) complication).setBitmap(context, name);
                    break;
                case "date":
                    JsonObject dateObject = complications.get("date").getAsJsonObject();
                    // Date and day complications get no bitmap here, unlike the others.
                    complication = new Gson().fromJson(dateObject, DateComplication.class);
                    break;
                case "day":
                    JsonObject dayObject = complications.get("day").getAsJsonObject();
                    complication = new Gson().fromJson(dayObject, DayComplication.class);
                    break;
                case "seconds":
                    JsonObject secondsObject = complications.get("seconds").getAsJsonObject();
                    complication = new Gson().fromJson(secondsObject, SecondsComplication.class);
                    ((SecondsComplication) complication).setBitmap(context, name);
                    break;
                case "gmt":
                    JsonObject gmtObject = complications.get("gmt").getAsJsonObject();
                    complication = new Gson().fromJson(gmtObject, GmtComplication.class);
                    ((GmtComplication) complication).setBitmap(context, name);
                    break;
                case "cyclop":
                    JsonObject cyclopObject = complications.get("cyclop").getAsJsonObject();
                    complication = new Gson().fromJson(cyclopObject, CyclopComplication.class);
                    ((CyclopComplication) complication).setBitmap(context, name);
                    break;
                case "24hours":
                    JsonObject twentyFourHoursObject = complications.get("24hours").getAsJsonObject();
                    complication = new Gson().fromJson(twentyFourHoursObject, TwentyFourHoursComplication.class);
                    ((TwentyFourHoursComplication) complication).setBitmap(context, name);
                    break;
                case "bezel":
                    JsonObject bezelObject = complications.get("bezel").getAsJsonObject();
                    complication = new Gson().fromJson(bezelObject, BezelComplication.class);
                    ((BezelComplication) complication).setBitmap(context, name, this);
                    // Enables touch rotation for this watch.
                    hasBezel = true;
                    break;
                case "moon":
                    JsonObject moonObject = complications.get("moon").getAsJsonObject();
                    complication = new Gson().fromJson(moonObject, MoonPhaseComplication.class);
                    ((MoonPhaseComplication) complication).setBitmap(context, name);
                    break;
                case "spring":
                    JsonObject springObject = complications.get("spring").getAsJsonObject();
                    complication = new Gson().fromJson(springObject, SpringComplication.class);
                    ((SpringComplication) complication).setBitmap(context, name);
                    break;
                default:
                    // An unknown name aborts the whole constructor; there is no partial watch.
                    throw new RuntimeException("Unsupported complication");
            }
            complicationList.add(complication);
        }
        return complicationList;
    }

    /**
     * Parses the whole config on every call and reads a key built from the suffix, for example
     * "backgroundColor1".
     */
    private int getBackgroundColor(String number, String jsonConfig) {
        JsonElement rootNode = new JsonParser().parse(jsonConfig);
        JsonObject settings = rootNode.getAsJsonObject();
        return Color.parseColor(settings.get("backgroundColor" + number).getAsString());
    }

    private Bitmap getBackgroundBitmap(String jsonConfig) {
        JsonElement rootNode = new JsonParser().parse(jsonConfig);
        JsonObject settings = rootNode.getAsJsonObject();
        // The background value is a drawable resource name, which getBitmap resolves through
        // R.drawable.
        return getBitmap(context, settings.get("background").getAsString());
    }

    /**
     * Both translations add up to (width offset, height offset): the first moves only by the
     * status bar height for the background, and the second subtracts it again. save and restore
     * keep these translations from building up across frames. The canvas size is stored before the
     * offsets are computed because the offsets read it.
     */
    public void draw(Canvas c) {
        c.save();
        c.translate(0, statusBarHeight);
        canvasW = c.getWidth();
        canvasH = c.getHeight();
        c.drawBitmap(background, 0, 0, null);
        c.translate(getScreenWidthOffset(), getScreenHeightOffset() - statusBarHeight);
        for (Complication complication : complications) {
            if (complication instanceof BezelComplication) {
                ((BezelComplication) complication).setRotatingAngle((float) angleToRotate);
            }
            complication.draw(c);
        }
        c.restore();
    }

    /**
     * Moves one pixel per call and reverses at the limit: 0, 1, ..., 50, then 49, ..., -50, then
     * -49. The range is therefore -50..50.
     */
    private void setAnimateY() {
        if (Math.abs(animateY) >= maxAnimateY) {
            isGoingUp = !isGoingUp;
        }
        animateY = (isGoingUp) ? animateY + animateStepCount : animateY - animateStepCount;
    }

    private void setScale() {
        if (Math.abs(scale - 1) >= maxScale) {
            isZoomIn = !isZoomIn;
        }
        scale = (isZoomIn) ? scale + scaleStepCount : scale - scaleStepCount;
    }

    /**
     * A drag is only tracked if it starts on an opaque bezel pixel; ACTION_UP ends it, and other
     * actions change nothing.
     */
    public void onTouchEvent(MotionEvent event) {
        if (!hasBezel) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (isWithinBezel(event.getX(), event.getY())) {
                    isRotateEnabled = true;
                    startX = event.getX();
                    startY = event.getY();
                } else {
                    isRotateEnabled = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Quadrants 3 and 4 are points with y below the centre's y, which in view
                // coordinates is the upper half of the screen.
                boolean isBottom = getQuadrant(event.getX(), event.getY()) == 3 || getQuadrant(event.getX(), event.getY()) == 4;
                if (isRotateEnabled) {
                    if (isWithinBezel(event.getX(), event.getY())) {
                        // Adding 360 minus the angle is a turn backwards once the modulo is
                        // applied. In quadrants 3 and 4, moving right turns forward and moving
                        // left turns back; in 1 and 2 it is the reverse. Example: at 30 degrees, a
                        // 10 degree step adds 350, giving 380 % 360 = 20.
                        if (isBottom) {
                            if (startX < event.getX()) {
                                angleToRotate += getAngleAtCenter(startX, startY, event.getX(), event.getY());
                            } else {
                                angleToRotate += 360 - getAngleAtCenter(startX, startY, event.getX(), event.getY());
                            }
                        } else {
                            if (startX < event.getX()) {
                                angleToRotate += 360 - getAngleAtCenter(startX, startY, event.getX(), event.getY());
                            } else {
                                angleToRotate += getAngleAtCenter(startX, startY, event.getX(), event.getY());
                            }
                        }
                        angleToRotate = angleToRotate % 360;
                        startX = event.getX();
                        startY = event.getY();
                    } else {
                        startX = event.getX();
                        startY = event.getY();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                isRotateEnabled = false;
                break;
            }
        }
    }

    private double getAngle(double x1, double y1) {
        double y2 = canvasH - y1 - canvasH / 2.0;
        double x2 = x1 - canvasW / 2.0;
        int quadrant = getQuadrant(x2, y2);
        switch (quadrant) {
            case 1:
                return Math.asin(y2 / Math.hypot(x2, y2)) * 180 / Math.PI;
            case 2:
                return 180 - Math.asin(y2 / Math.hypot(x2, y2)) * 180 / Math.PI;
            case 3:
                return Math.asin(y2 / Math.hypot(x2, y2)) * -1 * 180 / Math.PI + 180;
            case 4:
                return Math.asin(y2 / Math.hypot(x2, y2)) * 180 / Math.PI + 360;
        }
        return 0;
    }

    /**
     * Law of cosines: a and b are the distances from the dial centre to each point and c is the
     * distance between them, giving the angle in 0..180 degrees. Example: (cx+10, cy) and (cx,
     * cy+10) give a = b = 10 and c² = 200, so (100+100-200)/200 = 0, which is 90 degrees. The
     * cosine is kept within -1..1, as rounding can push it just past when both points lie on one
     * line through the centre. If either point is exactly the centre, the division is 0/0 and the
     * result is NaN.
     */
    private double getAngleAtCenter(double x1, double y1, double x2, double y2) {
        double a = calcDistanceBetweenTwoPoints(x1, y1, getCenterX(), getCenterY());
        double b = calcDistanceBetweenTwoPoints(x2, y2, getCenterX(), getCenterY());
        double c = calcDistanceBetweenTwoPoints(x1, y1, x2, y2);
        return Math.acos(Math.max(-1, Math.min(1, (a * a + b * b - c * c) / (2 * a * b)))) * 180 / Math.PI;
    }

    /**
     * Compares against the dial centre, not the origin; points on the centre line fall into
     * quadrant 1 or 2, or 1 or 4.
     */
    private int getQuadrant(double x, double y) {
        if (x >= getCenterX()) {
            if (y >= getCenterY()) {
                //1st Quadrant
                return 1;
            } else {
                //4th Quadrant
                return 4;
            }
        } else {
            if (y >= getCenterY()) {
                //2nd Quadrant
                return 2;
            } else {
                //3rd Quadrant
                return 3;
            }
        }
    }

    private boolean isWithinBounds(double x, double y) {
        // True only strictly inside the middle half of the dial rectangle; the integer division
        // rounds each edge down.
        return x > getScreenWidthOffset() + dialW / 4
                && y > getScreenHeightOffset() + dialH / 4
                && x < getScreenWidthOffset() + 3 * dialW / 4
                && y < getScreenHeightOffset() + 3 * dialH / 4;
    }

    /**
     * Centres the dial horizontally. Example: a 1080 px canvas and an 800 px dial give 140; a dial
     * as wide as the canvas or wider gives 0.
     */
    private int getScreenWidthOffset() {
        return ((canvasW > dialW) ? (canvasW - dialW) / 2 : 0);
    }

    /**
     * Uses a third of the spare height, not half, so the dial sits above the middle. Example: 1920
     * and 800 give 373 plus animateY. When the canvas is not taller than the dial, the status bar
     * height is used instead.
     */
    private int getScreenHeightOffset() {
        return ((canvasH > dialH) ? (canvasH - dialH) / 3 : statusBarHeight) + animateY;
    }

    private double getCenterX() {
        // dialW / 2 is integer division, done before the result is widened to double.
        return (getScreenWidthOffset() + dialW / 2);
    }

    private double getCenterY() {
        return (getScreenHeightOffset() + dialH / 2);
    }

    private double calcDistanceBetweenTwoPoints(double x1, double y1, double x2, double y2) {
        return Math.hypot(Math.abs(y2 - y1), Math.abs(x2 - x1));
    }

    /**
     * Assumes the bezel bitmap is centred on the dial centre and converts the touch to
     * bitmap-local pixels. The strict bounds also exclude column and row 0. Any pixel whose ARGB
     * value is not 0 counts as a hit, so transparent areas of the bezel ignore touches.
     */
    private boolean isWithinBezel(double x, double y) {
        double bezelStartX = getCenterX() - (bezelW / 2);
        double bezelStartY = getCenterY() - (bezelH / 2);
        x -= bezelStartX;
        y -= bezelStartY;
        if (x > 0 && x < bezelW && y > 0 && y < bezelH) {
            if (bezel.getPixel((int) x, (int) y) != Color.TRANSPARENT) {
                return true;
            }
        }
        return false;
    }

    public void setDial(Bitmap dial) {
        // These sizes drive all layout and touch geometry, so this must run before the first draw.
        this.dial = dial;
        this.dialW = this.dial.getWidth();
        this.dialH = this.dial.getHeight();
    }

    public void setBezel(Bitmap bezel) {
        // The bezel bitmap is kept, not only its size, because isWithinBezel reads its pixels.
        this.bezel = bezel;
        this.bezelW = this.bezel.getWidth();
        this.bezelH = this.bezel.getHeight();
    }

    public String getName() {
        return name;
    }

    public void recycleBitmaps() {
        // The watch cannot draw after this; the engine calls it only when it is destroyed.
        this.background.recycle();
        this.dial.recycle();
        if (hasBezel) {
            this.bezel.recycle();
        }
    }
}
