/*
 * Draws the MACD pane for the visible bars. For each bar in [start, end) it fills a bar from the
 * zero line to the MACD value, coloured by sign, and adds a point to the DIFF and DEA paths. It
 * then strokes both paths and writes the three values of the highlighted bar, or of the last
 * visible bar, at the pane's top left. It reads start, end, bar width, X positions and the pane's
 * range, so KLineRender.prepare and StockMACDIndex.computeRange must run first.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obrerix.ikvstockchart.R;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.StockMACDIndex;
import com.obrerix.ikvstockchart.render.AbstractRender;
import com.obrerix.ikvstockchart.render.KLineRender;

import java.util.List;

/**
 * MACD bars from the zero line, the DIFF and DEA lines, and their values at the pane's top.
 */
public class MACDDrawing implements IDrawing {
    private static final int DIFF_COLOR = 0xFFF5A623, DEA_COLOR = 0xFF4A90E2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path diffPath = new Path(), deaPath = new Path();

    @Override
    public void onDraw(Canvas canvas, KLineRender render, StockMACDIndex index) {
        List<Entry> entries = render.getEntrySet().getEntryList();
        // computeRange always takes zero into the range, so the zero line lies inside the pane.
        // Half of 0.3 bar widths makes each bar 60% of its slot, narrower than the 70% candle
        // bodies.
        float zero = index.getY(0), half = render.getBarWidth() * 0.3f;
        // The paths are reused on every frame, so they are reset to drop the previous frame's
        // points.
        diffPath.reset();
        deaPath.reset();
        paint.setStyle(Paint.Style.FILL);
        for (int i = render.getStart(); i < render.getEnd(); i++) {
            Entry e = entries.get(i);
            float x = render.getX(i), y = index.getY(e.getMacd());
            paint.setColor(e.getMacd() >= 0 ? AbstractRender.RISE_COLOR : AbstractRender.FALL_COLOR);
            // The rect is ordered by min and max, so a negative value draws down from zero and a
            // positive one draws up.
            canvas.drawRect(x - half, Math.min(y, zero), x + half, Math.max(y, zero), paint);
            // The first visible bar opens each path; every later bar extends it.
            if (i == render.getStart()) {
                diffPath.moveTo(x, index.getY(e.getDiff()));
                deaPath.moveTo(x, index.getY(e.getDea()));
            } else {
                diffPath.lineTo(x, index.getY(e.getDiff()));
                deaPath.lineTo(x, index.getY(e.getDea()));
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AbstractRender.dp(1));
        paint.setColor(DIFF_COLOR);
        canvas.drawPath(diffPath, paint);
        paint.setColor(DEA_COLOR);
        canvas.drawPath(deaPath, paint);

        // draw skips an empty entry set, so end - 1 is a valid index here.
        Entry e = entries.get(render.isHighlighted() ? render.getHighlightIndex() : render.getEnd() - 1);
        int d = render.getDigits();
        String text = render.getContext().getString(R.string.macd_normal, AbstractRender.format(e.getDiff(), d),
                AbstractRender.format(e.getDea(), d), AbstractRender.format(e.getMacd(), d));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(AbstractRender.TEXT_COLOR);
        paint.setTextSize(AbstractRender.dp(9));
        // The text is placed against the outer rect's top, not the content rect's, so it sits in
        // the pane's top padding above the plotted values.
        canvas.drawText(text, index.getRect().left + AbstractRender.dp(2), index.getRect().top + AbstractRender.dp(9), paint);
    }
}
