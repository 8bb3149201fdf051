/*
 * Supplies a fixed set of four pages, each a three-column grid backed by one of four
 * QuotationChooseBottomAdapter instances given by the caller. Titles come from the caller's list.
 * Pages are inflated on demand and removed from the container when the pager drops them. The page
 * view itself serves as the pager key.
 */
package com.pelvonix.huiyou.quotation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvonix.huiyou.R;

import java.util.List;

public class QuotationChoosePagerAdapter extends PagerAdapter {

    private Context c;

    private QuotationChooseBottomAdapter adapter0;
    private QuotationChooseBottomAdapter adapter1;
    private QuotationChooseBottomAdapter adapter2;
    private QuotationChooseBottomAdapter adapter3;

    private LayoutInflater inflater;
    private List<String> tabTitleList;

    public QuotationChoosePagerAdapter(LayoutInflater inflater, Context c, List<String> titleList, QuotationChooseBottomAdapter adapter0, QuotationChooseBottomAdapter adapter1, QuotationChooseBottomAdapter adapter2, QuotationChooseBottomAdapter adapter3) {
        this.c = c;
        this.inflater = inflater;
        this.tabTitleList = titleList;

        this.adapter0 = adapter0;
        this.adapter1 = adapter1;
        this.adapter2 = adapter2;
        this.adapter3 = adapter3;
    }

    @Override
    public int getCount() {
        // The count is fixed at four, so titleList must hold at least four entries or getPageTitle
        // will fail for a missing index.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = inflater.inflate(R.layout.recycler, null);
        RecyclerView recyclerview = (RecyclerView) convertView.findViewById(R.id.recyclerview);
        // Each page gets a fresh three-column grid layout manager, but the adapters are shared, so
        // a page rebuilt after being destroyed shows the same data and tap state.
        recyclerview.setLayoutManager(new GridLayoutManager(c, 3));

        // Page order differs from constructor argument order. Page 1 shows adapter2, page 2 shows
        // adapter3 and page 3 shows adapter1; only page 0 matches its argument.
        switch (position) {
            case 0:
                recyclerview.setAdapter(adapter0);
                break;
            case 1:
                recyclerview.setAdapter(adapter2);
                break;
            case 2:
                recyclerview.setAdapter(adapter3);
                break;
            case 3:
                recyclerview.setAdapter(adapter1);
                break;
            default:
                break;
        }
        container.addView(convertView);
        return convertView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by pager position, so they must follow page order, not the order of
        // the adapter arguments.
        return tabTitleList.get(position);
    }

}
