/*
 * Draws the highlighted label in white inside a filled box at the top of the X band. The box is
 * centred on x but pushed back inside the band near its edges.
 */
package com.obrerix.ikvstockchart.marker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * The highlighted entry's label in a box on the X axis.
 */
public class XAxisTextMarkerView implements IMarkerView {
    private final float height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public XAxisTextMarkerView(float height) {
        this.height = height;
        // The text size is 65% of the box height.
        paint.setTextSize(height * 0.65f);
    }

    @Override
    public void onDrawMarker(Canvas canvas, RectF yAxisRect, RectF xAxisRect, float x, float y, float value, String xLabel) {
        // The box is the text width plus 20% of the height of padding on each side.
        float w = paint.measureText(xLabel) + height * 0.4f;
        // A box centred on x is clamped into the band. For example, x = 10 and w = 60 give
        // min(-20, right - 60) = -20, then max(left 0, -20) = 0.
        float left = Math.max(xAxisRect.left, Math.min(x - w / 2, xAxisRect.right - w));
        box.set(left, xAxisRect.top, left + w, xAxisRect.top + height);
        paint.setColor(AbstractRender.MARKER_COLOR);
        canvas.drawRect(box, paint);
        paint.setColor(Color.WHITE);
        // The baseline sits a quarter of the height above the box bottom.
        canvas.drawText(xLabel, left + height * 0.2f, box.bottom - height * 0.25f, paint);
    }
}
