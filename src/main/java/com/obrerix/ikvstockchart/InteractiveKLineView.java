package com.obrerix.ikvstockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.render.AbstractRender;
import com.obrerix.ikvstockchart.render.KLineRender;

/**
 * The chart view: its render draws the entries. A tap highlights the nearest entry (another tap
 * clears it), a long press highlights while the finger moves, and a drag scrolls the K-lines
 * (or, with nothing to scroll, moves the highlight).
 */
public class InteractiveKLineView extends View {
    private AbstractRender render;
    private boolean longPressing;
    private final GestureDetector gestureDetector;

    public InteractiveKLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Until the caller sets its own, an empty K-line render: ticks may come before the history.
        setRender(new KLineRender(context, -1, 0));
        // The listener reads the render field on each event, so a render set later by setRender
        // gets the gestures.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down lets the detector see the rest of the gesture; returning false
                // would lose taps, long presses and drags.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (render.isHighlighted()) render.clearHighlight();
                else render.highlight(e.getX(), e.getY());
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Stays set until the finger lifts, so later drags move the highlight instead of
                // scrolling.
                longPressing = true;
                render.highlight(e.getX(), e.getY());
                invalidate();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left; scroll returns false when
                // every entry fits, and the drag then moves the highlight.
                if (longPressing || !render.scroll(distanceX)) render.highlight(e2.getX(), e2.getY());
                else render.clearHighlight();
                invalidate();
                return true;
            }
        });
    }

    public void setRender(AbstractRender render) {
        this.render = render;
        invalidate();
    }

    public AbstractRender getRender() {
        return render;
    }

    /**
     * Only swaps the entries; MA and MACD stay unset until notifyDataSetChanged.
     */
    public void setEntrySet(EntrySet entrySet) {
        render.setEntrySet(entrySet);
        invalidate();
    }

    /** Recomputes the indexes of the render's entries and redraws. */
    public void notifyDataSetChanged() {
        if (render != null && render.getEntrySet() != null) render.getEntrySet().computeStockIndex();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (render != null) render.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no width yet the bar width would be zero; returning false also drops the rest of
        // this gesture.
        if (render == null || render.getEntrySet() == null || getWidth() == 0) return false;
        // Lays out again so indexAt and getX use the current size, scroll and entries.
        render.prepare(getWidth(), getHeight());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            longPressing = false;
        }
        return handled;
    }
}
