package com.obrerix.ikvstockchart.render;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.marker.IMarkerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What both renders share: the entries, the main area with its Y label column on the right and
 * X label band below, grid, labels, and the highlight with its markers.
 */
public abstract class AbstractRender {
    public static final int RISE_COLOR = 0xFFE84B4B, FALL_COLOR = 0xFF1FAF6A, TEXT_COLOR = 0xFF888888,
            GRID_COLOR = 0xFFE6E6E6, HIGHLIGHT_COLOR = 0xFF555555, MARKER_COLOR = 0xFF3C6EDB;

    protected final int digits;
    protected final float labelWidth;
    protected final List<IMarkerView> markerViews = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mainRect = new RectF(), xAxisRect = new RectF();
    protected EntrySet entrySet = new EntrySet();
    protected float minY, maxY;
    private int highlightIndex = -1;
    private float highlightY;

    /** intDigit (integer digits plus the point) and digits size the Y label column. */
    protected AbstractRender(int digits, int intDigit) {
        this.digits = digits;
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(dp(10));
        // A run of zeros, at least 4, plus dp(6) padding: intDigit 4 and digits 2 measure
        // "000000"; a negative digits counts as 0.
        labelWidth = textPaint.measureText(new String(new char[Math.max(intDigit + Math.max(digits, 0), 4)]).replace('\0', '0')) + dp(6);
    }

    public static float dp(float value) {
        // Uses the system density, so no Context is needed.
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    /** value with digits decimals (2 when digits is unknown), "--" for no value. */
    public static String format(double value, int digits) {
        // Locale.US keeps the decimal point a dot under any device locale.
        return Double.isNaN(value) ? "--" : String.format(Locale.US, "%." + (digits < 0 ? 2 : digits) + "f", value);
    }

    public EntrySet getEntrySet() { return entrySet; }
    public void setEntrySet(EntrySet entrySet) { this.entrySet = entrySet; }
    public void addMarkerView(IMarkerView markerView) { markerViews.add(markerView); }
    public int getDigits() { return digits; }
    public int getHighlightIndex() { return highlightIndex; }
    public float getHighlightY() { return highlightY; }
    public boolean isHighlighted() { return highlightIndex >= 0; }

    protected int size() {
        // A null entry set counts as empty.
        return entrySet == null ? 0 : entrySet.getEntryList().size();
    }

    /** Lays the areas out in a w x h view and takes the visible bars' value range. */
    public abstract void prepare(int w, int h);

    protected abstract void render(Canvas canvas);

    /** The nearest entry to x. */
    protected abstract int indexAt(float x);

    public abstract float getX(int index);

    public String getXLabel(int index) {
        return entrySet.getEntryList().get(index).getXLabel();
    }

    /** Scrolls by a drag of dx pixels (positive to the left); false when nothing scrolls. */
    public boolean scroll(float dx) {
        return false;
    }

    public void draw(Canvas canvas, int w, int h) {
        // With no entries or no size nothing is laid out, so subclasses' prepare and render can
        // assume at least one entry.
        if (size() == 0 || w == 0 || h == 0) return;
        prepare(w, h);
        render(canvas);
    }

    public void highlight(float x, float y) {
        // highlightY is kept as touched, so each pane can check whether the touch falls inside it.
        highlightIndex = size() == 0 ? -1 : indexAt(x);
        highlightY = y;
    }

    public void clearHighlight() {
        highlightIndex = -1;
    }

    /** Drops a highlight outside the entries [from, to) on screen. */
    protected void keepHighlightIn(int from, int to) {
        if (highlightIndex < from || highlightIndex >= to) highlightIndex = -1;
    }

    protected float getY(float value) {
        // Needs minY < maxY, which padRange ensures once prepare has taken the range.
        return mainRect.bottom - (value - minY) / (maxY - minY) * mainRect.height();
    }

    /** Widens [minY, maxY] by a margin, or to a band when flat. */
    protected void padRange() {
        // 10..20 becomes 9.2..20.8; a flat 100 becomes 99..101; a flat 0 gets a pad of 0.01.
        float pad = maxY > minY ? (maxY - minY) * 0.08f : Math.max(Math.abs(maxY) * 0.01f, 0.01f);
        minY -= pad;
        maxY += pad;
    }

    protected void drawGrid(Canvas canvas, RectF rect, int rows) {
        paint.setStyle(Paint.Style.STROKE);
        // A 1 pixel hairline, unscaled; the grid always has 4 columns.
        paint.setStrokeWidth(1);
        paint.setColor(GRID_COLOR);
        canvas.drawRect(rect, paint);
        for (int i = 1; i < rows; i++) {
            float y = rect.top + rect.height() * i / rows;
            canvas.drawLine(rect.left, y, rect.right, y, paint);
        }
        for (int i = 1; i < 4; i++) {
            float x = rect.left + rect.width() * i / 4;
            canvas.drawLine(x, rect.top, x, rect.bottom, paint);
        }
    }

    /** rows + 1 values from max at the top to min at the bottom, in the column right of rect. */
    public void drawYLabels(Canvas canvas, RectF rect, float min, float max, int rows) {
        float size = textPaint.getTextSize();
        for (int i = 0; i <= rows; i++) {
            // size / 3 roughly centers the text on the grid line, and the clamp keeps the end
            // labels inside rect; min 0, max 100 and 4 rows give 100, 75, 50, 25, 0.
            float y = rect.top + rect.height() * i / rows + size / 3;
            y = Math.max(rect.top + size, Math.min(y, rect.bottom - dp(2)));
            canvas.drawText(format(max - (max - min) * i / rows, digits), rect.right + dp(3), y, textPaint);
        }
    }

    /** A label under x in the X band, kept inside it. */
    protected void drawXLabel(Canvas canvas, String label, float x) {
        float w = textPaint.measureText(label);
        x = Math.max(xAxisRect.left, Math.min(x - w / 2, xAxisRect.right - w));
        canvas.drawText(label, x, xAxisRect.top + textPaint.getTextSize() + dp(2), textPaint);
    }

    /** The highlight lines across area at x and, unless y is NaN, at y with the markers. */
    public void drawHighlight(Canvas canvas, RectF area, List<IMarkerView> markers, float x, float y, float value, String label) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(HIGHLIGHT_COLOR);
        canvas.drawLine(x, area.top, x, area.bottom, paint);
        if (Float.isNaN(y)) return;
        canvas.drawLine(area.left, y, area.right, y, paint);
        // The markers' Y column runs beside area, at the same height.
        RectF yAxis = new RectF(area.right, area.top, area.right + labelWidth, area.bottom);
        for (IMarkerView marker : markers) marker.onDrawMarker(canvas, yAxis, xAxisRect, x, y, value, label);
    }

    protected void drawMainHighlight(Canvas canvas) {
        if (!isHighlighted()) return;
        float close = entrySet.getEntryList().get(highlightIndex).getClose();
        // The horizontal line and markers mark the close, not the touch height.
        drawHighlight(canvas, mainRect, markerViews, getX(highlightIndex), getY(close), close, getXLabel(highlightIndex));
    }
}
