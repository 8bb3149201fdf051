/*
 * Supplies five fixed pages of vertical quote lists, each bound to one of the
 * QuotationRealtimeAdapter instances the caller passes in. Pages are inflated when the pager asks
 * for them and removed when it drops them. The page view itself is the pager key. The adapters are
 * shared, so a rebuilt page shows their current state.
 */
package com.pelvonix.huiyou.quotation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvonix.huiyou.R;

public class QuotationPagerAdapter extends PagerAdapter {

    private Context c;

    private QuotationRealtimeAdapter qrtAdapter;
    private QuotationRealtimeAdapter adapter0;
    private QuotationRealtimeAdapter adapter1;
    private QuotationRealtimeAdapter adapter2;
    private QuotationRealtimeAdapter adapter3;

    private LayoutInflater inflater;

    public QuotationPagerAdapter(LayoutInflater inflater, Context c, QuotationRealtimeAdapter qrtAdapter, QuotationRealtimeAdapter adapter0, QuotationRealtimeAdapter adapter1, QuotationRealtimeAdapter adapter2, QuotationRealtimeAdapter adapter3) {
        this.c = c;
        this.inflater = inflater;

        this.qrtAdapter = qrtAdapter;
        this.adapter0 = adapter0;
        this.adapter1 = adapter1;
        this.adapter2 = adapter2;
        this.adapter3 = adapter3;
    }

    @Override
    public int getCount() {
        // The page count is fixed at five, and no titles are supplied here.
        return 5;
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
        // Each page gets a fresh vertical linear layout manager, while the adapter it shows is
        // reused across rebuilds.
        recyclerview.setLayoutManager(new LinearLayoutManager(c));

        // Page 0 shows qrtAdapter. After that the order skips around: page 2 shows adapter2, page
        // 3 shows adapter3 and page 4 shows adapter1.
        switch (position) {
            case 0:
                recyclerview.setAdapter(qrtAdapter);
                break;
            case 1:
                recyclerview.setAdapter(adapter0);
                break;
            case 2:
                recyclerview.setAdapter(adapter2);
                break;
            case 3:
                recyclerview.setAdapter(adapter3);
                break;
            case 4:
                recyclerview.setAdapter(adapter1);
                break;
            default:
                break;
        }
        // The page is added to the container before it is returned, which lets destroyItem later
        // remove it by the same object.
        container.addView(convertView);
        return convertView;
    }
}
