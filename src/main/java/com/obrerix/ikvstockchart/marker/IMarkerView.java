package com.obrerix.ikvstockchart.marker;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A marker drawn for the highlighted entry at (x, y): yAxisRect is the label column beside the
 * highlighted area, xAxisRect the X label band.
 */
public interface IMarkerView {
    /**
     * value is the data value at y, computed by the caller.
     */
    void onDrawMarker(Canvas canvas, RectF yAxisRect, RectF xAxisRect, float x, float y, float value, String xLabel);
}
