/*
 * Narrows TabLayout indicators by giving each tab view equal left and right margins, so the tab,
 * and the indicator drawn under it, shrinks toward the target width.
 */
package com.pelvonix.huiyou.utils;

import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class UiUtils {

    /** 把每个 tab 的指示线缩到约 dp 宽（不窄于其文字）：给 tab 视图左右加边距 */
    public static void setTabLineWidth(TabLayout tabLayout, int dp) {
        // Expects the TabLayout's first child to be the strip holding one ViewGroup per tab.
        LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
        int width = AppUtils.dip2px(tabLayout.getContext(), dp);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) strip.getChildAt(i);
            int content = width;
            for (int j = 0; j < tab.getChildCount(); j++) {
                // The target never falls below the widest child of the tab, such as its title.
                content = Math.max(content, tab.getChildAt(j).getWidth());
            }
            // Widths are only known after layout. Example: a 300 px tab with a 120 px target gets
            // 90 px on each side; a tab narrower than its target gets 0.
            int margin = Math.max(0, (tab.getWidth() - content) / 2);
            // Side padding is cleared so the margins alone set the gap.
            tab.setPadding(0, tab.getPaddingTop(), 0, tab.getPaddingBottom());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            tab.setLayoutParams(params);
        }
    }
}
