/*
 * Plots the closes of the first realSize() entries as a line with a translucent fill beneath it.
 * The points are spaced so that all entries, including padding, span the width. The price range
 * and the highlight cover only the real entries. X labels come from the real entries, and padding
 * entries get extrapolated times.
 */
package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obrerix.ikvstockchart.entry.Entry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The price line over the first realDataSize entries, spread across the width of all
 * entries (the rest pad the day). With timeLineTag 0 or -1 the labels are times in ms, one
 * entry a minute, shown as HH:mm; other tags show the labels as they are.
 */
public class TimeLineRender extends AbstractRender {
    private static final int LINE_COLOR = 0xFF3C6EDB;
    private final int timeLineTag;
    private final int realDataSize;
    /**
     * The formatter uses the device's default locale and time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final Path path = new Path();
    private float step;

    public TimeLineRender(int timeLineTag, int realDataSize, int digits, int intDigit) {
        super(digits, intDigit);
        this.timeLineTag = timeLineTag;
        this.realDataSize = realDataSize;
    }

    /**
     * The count is clamped to the list size so an over-large realDataSize never indexes past the
     * list.
     */
    private int realSize() {
        return Math.min(realDataSize, size());
    }

    @Override
    public float getX(int index) {
        // Index 0 sits at the left edge and the last entry, padding included, sits at the right
        // edge.
        return mainRect.left + index * step;
    }

    @Override
    protected int indexAt(float x) {
        // Rounds to the nearest point and clamps to the last real entry. A touch over the padding
        // therefore highlights the latest real price.
        return Math.max(0, Math.min(realSize() - 1, Math.round((x - mainRect.left) / step)));
    }

    @Override
    public String getXLabel(int index) {
        if (timeLineTag > 0) return super.getXLabel(index);
        int last = realSize() - 1;
        // An index past the real data reuses the last real time plus one minute per extra entry.
        // For example, last = 99 and index = 120 give the last time + 21 minutes. Labels must
        // parse as a long.
        long time = Long.parseLong(super.getXLabel(Math.min(index, last)));
        return timeFormat.format(new Date(time + Math.max(0, index - last) * 60000L));
    }

    @Override
    public void prepare(int w, int h) {
        float xBand = dp(16);
        mainRect.set(0, dp(8), w - labelWidth, h - xBand);
        xAxisRect.set(0, mainRect.bottom, mainRect.right, h);
        // Math.max(1, ...) prevents a division by zero when there is a single entry. For example,
        // a width of 300 with 241 entries gives a step of 1.25.
        step = mainRect.width() / Math.max(1, size() - 1);
        // A highlight beyond the real data is cleared.
        keepHighlightIn(0, realSize());
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        List<Entry> entries = entrySet.getEntryList();
        for (int i = 0; i < realSize(); i++) {
            minY = Math.min(minY, entries.get(i).getClose());
            maxY = Math.max(maxY, entries.get(i).getClose());
        }
        padRange();
    }

    @Override
    protected void render(Canvas canvas) {
        drawGrid(canvas, mainRect, 4);
        drawYLabels(canvas, mainRect, minY, maxY, 4);
        List<Entry> entries = entrySet.getEntryList();
        path.reset();
        for (int i = 0; i < realSize(); i++) {
            if (i == 0) path.moveTo(getX(i), getY(entries.get(i).getClose()));
            else path.lineTo(getX(i), getY(entries.get(i).getClose()));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1.2f));
        paint.setColor(LINE_COLOR);
        canvas.drawPath(path, paint);
        // a light fill under the line
        path.lineTo(getX(realSize() - 1), mainRect.bottom);
        path.lineTo(getX(0), mainRect.bottom);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        // Masking keeps the line's RGB and lowers its alpha to 0x22.
        paint.setColor(LINE_COLOR & 0x22FFFFFF);
        canvas.drawPath(path, paint);

        for (int k = 0; k <= 4; k++) {
            // Five labels are spread over all entries. For example, 241 entries give indexes 0,
            // 60, 120, 180 and 240.
            int i = (size() - 1) * k / 4;
            drawXLabel(canvas, getXLabel(i), getX(i));
        }
        drawMainHighlight(canvas);
    }
}
