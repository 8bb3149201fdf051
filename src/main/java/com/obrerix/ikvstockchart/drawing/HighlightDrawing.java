package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.StockMACDIndex;
import com.obrerix.ikvstockchart.marker.IMarkerView;
import com.obrerix.ikvstockchart.render.KLineRender;

import java.util.ArrayList;
import java.util.List;

/**
 * The highlighted entry's line through the pane; a touch inside the pane also gets a
 * horizontal line and the markers, showing the pane's value there.
 */
public class HighlightDrawing implements IDrawing {
    /**
     * Markers for this pane, apart from the render's markers on the main area.
     */
    private final List<IMarkerView> markerViews = new ArrayList<>();

    public void addMarkerView(IMarkerView markerView) {
        markerViews.add(markerView);
    }

    @Override
    public void onDraw(Canvas canvas, KLineRender render, StockMACDIndex index) {
        if (!render.isHighlighted()) return;
        int i = render.getHighlightIndex();
        RectF area = index.getContentRect();
        float y = render.getHighlightY();
        // The touch Y is in view coordinates; only inside this pane's content does it get the
        // horizontal line and markers, otherwise NaN leaves just the vertical line.
        render.drawHighlight(canvas, area, markerViews, render.getX(i), y >= area.top && y <= area.bottom ? y : Float.NaN,
                index.getValue(y), render.getXLabel(i));
    }
}
