package com.obrerix.ikvstockchart.entry;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.drawing.IDrawing;
import com.obrerix.ikvstockchart.render.KLineRender;

import java.util.ArrayList;
import java.util.List;

/**
 * The MACD pane under the K-lines: its drawings share its value range over the visible bars.
 */
public class StockMACDIndex {
    private final List<IDrawing> drawings = new ArrayList<>();
    private final RectF rect = new RectF();
    private final RectF contentRect = new RectF();
    private float paddingTop;
    private float min, max;

    public void addDrawing(IDrawing drawing) {
        drawings.add(drawing);
    }

    /**
     * Read by the next setRect, so set it before the pane is laid out.
     */
    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    /** Places the pane; the values are drawn below its top padding. */
    public void setRect(float left, float top, float right, float bottom) {
        rect.set(left, top, right, bottom);
        contentRect.set(left, top + paddingTop, right, bottom);
    }

    public RectF getRect() { return rect; }
    public RectF getContentRect() { return contentRect; }
    public float getMin() { return min; }
    public float getMax() { return max; }

    /** The range of DIFF, DEA, MACD and zero over entries [start, end). */
    public void computeRange(List<Entry> entries, int start, int end) {
        // Starting at 0 keeps the zero line inside the range.
        min = 0;
        max = 0;
        for (int i = start; i < end; i++) {
            Entry e = entries.get(i);
            min = Math.min(min, Math.min(e.getMacd(), Math.min(e.getDiff(), e.getDea())));
            max = Math.max(max, Math.max(e.getMacd(), Math.max(e.getDiff(), e.getDea())));
        }
        // All zeros or no entries would give max == min and a division by zero in getY and
        // getValue.
        if (max == min) max = min + 1;
    }

    public float getY(float value) {
        // With min -2, max 2, content bottom 300 and height 100, value 0 maps to y 250.
        return contentRect.bottom - (value - min) / (max - min) * contentRect.height();
    }

    /**
     * The inverse of getY.
     */
    public float getValue(float y) {
        return min + (contentRect.bottom - y) / contentRect.height() * (max - min);
    }

    public void render(Canvas canvas, KLineRender render) {
        for (IDrawing drawing : drawings) drawing.onDraw(canvas, render, this);
    }
}
