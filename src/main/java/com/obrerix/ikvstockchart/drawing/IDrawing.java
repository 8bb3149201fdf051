package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;

import com.obrerix.ikvstockchart.entry.StockMACDIndex;
import com.obrerix.ikvstockchart.render.KLineRender;

/**
 * One layer of a stock index pane.
 */
public interface IDrawing {
    /**
     * Called every frame, after prepare has set the pane's rect and range.
     */
    void onDraw(Canvas canvas, KLineRender render, StockMACDIndex index);
}
