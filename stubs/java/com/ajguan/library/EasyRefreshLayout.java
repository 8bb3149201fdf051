// Stand-in for EasyRefreshLayout: wraps a list; pulling down past a threshold while the list is at
// its top calls each EasyEvent's onRefreshing(), and refreshComplete() ends the refreshing state.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends FrameLayout {
    private final List<EasyEvent> events = new ArrayList<>();
    private final int touchSlop;
    private final float threshold;
    private float downX, downY;
    private boolean refreshing;

    public interface EasyEvent {
        void onRefreshing();
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 80 * getResources().getDisplayMetrics().density;
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View list = getChildAt(0);
            return !refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                    && list != null && !list.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View list = getChildAt(0);
        float dy = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the list moves, by half the pull, and no refresh header is drawn, unlike
                // EasyRefreshLayout, which shows a header view above the list.
                if (list != null) list.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (list != null) list.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && dy >= threshold) {
                    refreshing = true;
                    for (EasyEvent e : events) e.onRefreshing();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
