/*
 * Stacks a candle area, an X label band and one fixed-height pane per StockMACDIndex, and divides
 * the width into fixed bar slots. prepare clamps the scroll offset, picks the visible window
 * [start, end) and drops a highlight outside it. It then takes the price range from lows, highs
 * and the available MAs, and gives each pane its rect and range. render draws the grid, labels,
 * candles, MA lines, MA legend, X labels and panes, then the highlight. Pane drawings call back
 * into start, end, getBarWidth and getX, so they depend on prepare having run.
 */
package com.obrerix.ikvstockchart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obrerix.ikvstockchart.R;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.StockMACDIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Candles with MA5/10/20 over the last VISIBLE_COUNT bars (a drag scrolls back), X labels
 * under them and the stock index panes below.
 */
public class KLineRender extends AbstractRender {
    /**
     * The slot count is fixed. With fewer entries, the bars fill from the left and the rest of the
     * area stays empty.
     */
    private static final int VISIBLE_COUNT = 50;
    /**
     * The MA5, MA10 and MA20 colours, indexed by k in render.
     */
    private static final int[] MA_COLORS = {0xFFF5A623, 0xFF4A90E2, 0xFFBD10E0};
    private final Context context;
    private final int indexHeight;
    private final List<StockMACDIndex> stockIndexes = new ArrayList<>();
    private final Path path = new Path();
    private float barWidth;
    /** Bars hidden on the right; 0 shows the latest. */
    private float scrolled;
    /**
     * The visible window is half-open and is recomputed by every prepare.
     */
    private int start, end;

    public KLineRender(Context context, int digits, int intDigit) {
        super(digits, intDigit);
        this.context = context;
        indexHeight = context.getResources().getDimensionPixelSize(R.dimen.stock_index_view_height);
    }

    public void addStockIndex(StockMACDIndex index) {
        stockIndexes.add(index);
    }

    public Context getContext() { return context; }
    public int getStart() { return start; }
    public int getEnd() { return end; }
    public float getBarWidth() { return barWidth; }

    @Override
    public float getX(int index) {
        // Returns the centre of the bar's slot. For example, with barWidth 10, bar start + 2 lands
        // at left + 25.
        return mainRect.left + (index - start + 0.5f) * barWidth;
    }

    @Override
    protected int indexAt(float x) {
        // Truncation picks the slot under x, and clamping maps touches beyond either side to the
        // first or last visible bar.
        return Math.max(start, Math.min(end - 1, start + (int) ((x - mainRect.left) / barWidth)));
    }

    @Override
    public boolean scroll(float dx) {
        // When all bars fit there is nothing to scroll, so it returns false and the view moves the
        // highlight instead.
        if (size() <= VISIBLE_COUNT) return false;
        // Scrolling is counted in fractional bars. Dragging right (dx -25 with barWidth 10) hides
        // 2.5 more bars on the right, revealing older ones. The value is clamped to [0, n -
        // VISIBLE_COUNT].
        scrolled = Math.max(0, Math.min(size() - VISIBLE_COUNT, scrolled - dx / barWidth));
        return true;
    }

    @Override
    public void prepare(int w, int h) {
        // The main area's bottom leaves room for the X band and every pane.
        float xBand = dp(16), bottom = h - xBand - indexHeight * stockIndexes.size();
        // The dp(14) top margin leaves room for the MA legend drawn at dp(11).
        mainRect.set(0, dp(14), w - labelWidth, bottom);
        xAxisRect.set(0, bottom, mainRect.right, bottom + xBand);
        barWidth = mainRect.width() / VISIBLE_COUNT;
        int n = size();
        // The offset is re-clamped here because the entry set can change between frames.
        scrolled = Math.max(0, Math.min(Math.max(0, n - VISIBLE_COUNT), scrolled));
        // Truncation sets the window. For example, n = 120 and scrolled = 2.7 give end 118 and
        // start 68.
        end = n - (int) scrolled;
        start = Math.max(0, end - VISIBLE_COUNT);
        keepHighlightIn(start, end);
        List<Entry> entries = entrySet.getEntryList();
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (int i = start; i < end; i++) {
            Entry e = entries.get(i);
            for (float v : new float[]{e.getLow(), e.getHigh(), e.getMa5(), e.getMa10(), e.getMa20()}) {
                // NaN MAs on the early bars are skipped so they do not affect the range.
                if (Float.isNaN(v)) continue;
                minY = Math.min(minY, v);
                maxY = Math.max(maxY, v);
            }
        }
        padRange();
        float top = xAxisRect.bottom;
        for (StockMACDIndex index : stockIndexes) {
            // Panes go under the X band, each indexHeight tall and as wide as the candle area.
            index.setRect(0, top, mainRect.right, top + indexHeight);
            index.computeRange(entries, start, end);
            top += indexHeight;
        }
    }

    @Override
    protected void render(Canvas canvas) {
        List<Entry> entries = entrySet.getEntryList();
        drawGrid(canvas, mainRect, 4);
        drawYLabels(canvas, mainRect, minY, maxY, 4);

        paint.setStrokeWidth(Math.max(1, dp(1)));
        for (int i = start; i < end; i++) {
            Entry e = entries.get(i);
            float x = getX(i), half = barWidth * 0.35f;
            paint.setColor(e.getClose() >= e.getOpen() ? RISE_COLOR : FALL_COLOR);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(x, getY(e.getHigh()), x, getY(e.getLow()), paint);
            float top = getY(Math.max(e.getOpen(), e.getClose())), bottom = getY(Math.min(e.getOpen(), e.getClose()));
            // The body is at least 1 px tall, so a bar with open equal to close still shows.
            canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        for (int k = 0; k < 3; k++) {
            path.reset();
            // Each MA line begins at the first visible bar that has a value, so the lines start
            // only once enough bars exist.
            boolean started = false;
            for (int i = start; i < end; i++) {
                Entry e = entries.get(i);
                float v = k == 0 ? e.getMa5() : k == 1 ? e.getMa10() : e.getMa20();
                if (Float.isNaN(v)) continue;
                if (started) path.lineTo(getX(i), getY(v));
                else path.moveTo(getX(i), getY(v));
                started = true;
            }
            paint.setColor(MA_COLORS[k]);
            canvas.drawPath(path, paint);
        }

        // The legend shows the highlighted bar's MAs, or else the latest visible bar's.
        Entry shown = entries.get(isHighlighted() ? getHighlightIndex() : end - 1);
        canvas.drawText(context.getString(R.string.ma_normal, format(shown.getMa5(), digits),
                format(shown.getMa10(), digits), format(shown.getMa20(), digits)), dp(2), dp(11), textPaint);

        // A label is drawn every 16 bars (VISIBLE_COUNT / 3), counting from start.
        for (int i = start; i < end; i += VISIBLE_COUNT / 3) drawXLabel(canvas, getXLabel(i), getX(i));

        for (StockMACDIndex index : stockIndexes) {
            // Each pane gets a 2-row grid over its content area before its drawings run.
            drawGrid(canvas, index.getContentRect(), 2);
            index.render(canvas, this);
        }
        // Drawn last so the lines and markers lie over the candles.
        drawMainHighlight(canvas);
    }
}
