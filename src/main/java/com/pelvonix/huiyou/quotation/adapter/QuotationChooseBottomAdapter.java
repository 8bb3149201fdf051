/*
 * Shows a grid of symbols that the user can tap to add to a chosen set, and reports each tap to
 * the owning screen through the Handler. A tap on an unfocused position sends message 2, carrying
 * the model and its index, and marks the model focused so it redraws grey. When the externally
 * supplied count has reached 15, the tap sends message 3 instead. Positions already tapped are
 * remembered in slist so they cannot be sent twice. setModelForse undoes a tap by symbol code, and
 * setList replaces the data and forgets all taps.
 */
package com.pelvonix.huiyou.quotation.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.quotation.model.TradeCategory;

import java.util.ArrayList;
import java.util.List;

public class QuotationChooseBottomAdapter extends RecyclerView.Adapter<QuotationChooseBottomAdapter.ViewHolder> {

    private Context mContext;
    private List<TradeCategory.DataBean.SymbolsBean> mList;
    private Handler mHandler;
    /**
     * Adapter positions tapped since the last setList; a position in here ignores further taps
     * until setModelForse removes it.
     */
    private List<Integer> slist;
    /**
     * Count of symbols already chosen, kept in step by the caller through setNums; this adapter
     * never changes it and only compares it with 15.
     */
    private int nums = 0;

    public void setNums(int nums) {
        this.nums = nums;
    }

    public QuotationChooseBottomAdapter(Context c, List<TradeCategory.DataBean.SymbolsBean> list, Handler hl) {
        this.mContext = c;
        this.mList = list;
        this.mHandler = hl;
        slist = new ArrayList<>();
    }

    @Override
    public QuotationChooseBottomAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_quotation_choose_bottom, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QuotationChooseBottomAdapter.ViewHolder viewHolder, final int i) {
        final TradeCategory.DataBean.SymbolsBean model = mList.get(i);
        viewHolder.symbolcn_textview.setText(model.getSymbolCn());
        viewHolder.symbolen_textview.setText(model.getSymbolEn());
        // Focus decides the look: focused rows are grey, as already chosen, and unfocused rows
        // have a blue border with black text.
        if (model.isFocus()) {
            viewHolder.item_relativelayout.setBackgroundResource(R.drawable.bg_round_quotation_gray);
            viewHolder.symbolcn_textview.setTextColor(mContext.getResources().getColor(R.color.light_grey));
            viewHolder.symbolen_textview.setTextColor(mContext.getResources().getColor(R.color.light_grey));
        } else {
            viewHolder.item_relativelayout.setBackgroundResource(R.drawable.box_round_blue);
            viewHolder.symbolcn_textview.setTextColor(mContext.getResources().getColor(R.color.text_black));
            viewHolder.symbolen_textview.setTextColor(mContext.getResources().getColor(R.color.text_black_50));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is boxed to an Integer here, so contains matches by value; the listener
                // captures the position at bind time.
                if (!slist.contains(i)) {
                    // The limit check only compares for equality with 15, so a count already above
                    // 15 lets the tap through.
                    if (nums == 15) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        model.setFocus(true);
                        // The whole list is redrawn so this row picks up the grey focused style
                        // before the message is handled.
                        notifyDataSetChanged();
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = model;
                        msg.arg1 = i;
                        mHandler.sendMessage(msg);
                        // The position is recorded last, after the message is posted, so a second
                        // tap on the same row does nothing.
                        slist.add(i);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout item_relativelayout;
        protected TextView symbolcn_textview;
        protected TextView symbolen_textview;

        public ViewHolder(View itemView) {
            super(itemView);
            item_relativelayout = (RelativeLayout) itemView.findViewById(R.id.item_relativelayout);
            symbolcn_textview = (TextView) itemView.findViewById(R.id.symbolcn_textview);
            symbolen_textview = (TextView) itemView.findViewById(R.id.symbolen_textview);
        }
    }


    /**
     * Swapping the list clears slist, so positions tapped in the old data do not block the new.
     */
    public void setList(List<TradeCategory.DataBean.SymbolsBean> list) {
        this.mList = list;
        slist.clear();
        notifyDataSetChanged();
    }


    /**
     * Clears focus on the first symbol whose English code equals symbol_en and frees its position
     * in slist, so the row turns blue again and can be tapped once more.
     */
    public void setModelForse(String symbol_en) {

        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSymbolEn().equals(symbol_en)) {
                mList.get(i).setFocus(false);
                index = i;
                break;
            }
        }
        for (int i = 0; i < slist.size(); i++) {
            // If no symbol matched, index stays -1 and no entry of slist equals it, so slist is left
            // unchanged.
            if (slist.get(i) == index) {
                // i is an int here, so this removes the entry at index i of slist, not the value
                // i.
                slist.remove(i);
                break;
            }
        }
        notifyDataSetChanged();

    }

}
