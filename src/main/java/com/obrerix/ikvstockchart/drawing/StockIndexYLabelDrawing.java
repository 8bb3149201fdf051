package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;

import com.obrerix.ikvstockchart.entry.StockMACDIndex;
import com.obrerix.ikvstockchart.render.KLineRender;

/**
 * The pane's top, middle and bottom values in the label column.
 */
public class StockIndexYLabelDrawing implements IDrawing {
    @Override
    public void onDraw(Canvas canvas, KLineRender render, StockMACDIndex index) {
        // Two rows give three labels: max, the midpoint and min, with the render's digits.
        render.drawYLabels(canvas, index.getContentRect(), index.getMin(), index.getMax(), 2);
    }
}
