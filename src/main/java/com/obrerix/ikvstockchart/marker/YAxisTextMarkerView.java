/*
 * Draws the highlighted value in white inside a filled box that spans the Y label column. The box
 * is centred on y but kept within the column's height.
 */
package com.obrerix.ikvstockchart.marker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * The highlighted value, with {@code digits} decimals, in a box on the Y axis.
 */
public class YAxisTextMarkerView implements IMarkerView {
    private final float height;
    private final int digits;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public YAxisTextMarkerView(float height, int digits) {
        this.height = height;
        this.digits = digits;
        paint.setTextSize(height * 0.65f);
    }

    @Override
    public void onDrawMarker(Canvas canvas, RectF yAxisRect, RectF xAxisRect, float x, float y, float value, String xLabel) {
        // The box is centred on y and clamped. For example, y = 5 with height 20 and a column top
        // of 0 gives min(-5, bottom - 20) = -5, then max(0, -5) = 0.
        float top = Math.max(yAxisRect.top, Math.min(y - height / 2, yAxisRect.bottom - height));
        box.set(yAxisRect.left, top, yAxisRect.right, top + height);
        paint.setColor(AbstractRender.MARKER_COLOR);
        canvas.drawRect(box, paint);
        paint.setColor(Color.WHITE);
        // format prints 2 decimals when digits is negative and "--" for NaN.
        canvas.drawText(AbstractRender.format(value, digits), box.left + height * 0.2f, box.bottom - height * 0.25f, paint);
    }
}
