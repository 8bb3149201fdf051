/*
 * Lists the symbols the user has already chosen and lets a tap remove one. The removed model is
 * handed to the owning screen through the Handler as message 1. addModel appends a symbol up to a
 * limit of 15, posting message 3 when full and message 4 after each successful add. A lone entry
 * with an empty English code acts as a placeholder and is swapped out by the first real add. The
 * adapter works on the caller's list directly, so removals and additions show up in that list too.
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
import com.pelvonix.huiyou.quotation.model.BriefModel;

import java.util.List;

public class QuotationChooseTopAdapter extends RecyclerView.Adapter<QuotationChooseTopAdapter.ViewHolder> {

    private Context mContext;
    private List<BriefModel> mList;
    private Handler mHandler;

    public QuotationChooseTopAdapter(Context c, List<BriefModel> list, Handler hl) {
        this.mContext = c;
        this.mList = list;
        this.mHandler = hl;
    }

    @Override
    public QuotationChooseTopAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_quotation_choose_top, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuotationChooseTopAdapter.ViewHolder viewHolder, int i) {
        // The bind-time index is captured for the click listener and also stored on the model.
        final int position = i;
        final BriefModel model = mList.get(i);
        model.setPosition(position);
        String symbol_code = model.getSymbolEn();
        // A trailing "200" is dropped from the displayed code, so "ABC200" shows as "ABC". replace
        // removes every occurrence of "200", not only the trailing one.
        if (symbol_code.endsWith("200")){
            symbol_code = symbol_code.replace("200","");
        }
        viewHolder.symbolcn_textview.setText(symbol_code);
        // The English code goes into the view named for Chinese text and the Chinese name goes
        // into the other one, which swaps the labels compared with the bottom grid.
        viewHolder.symbolen_textview.setText(model.getSymbolCn());
        // A model with an empty English code is a placeholder: drawn dotted, and the click listener
        // a recycled row may still carry is dropped.
        if (model.getSymbolEn().equals("")) {
            viewHolder.item_relativelayout.setBackgroundResource(R.drawable.box_round_dotted);
            viewHolder.itemView.setOnClickListener(null);
        } else {
            viewHolder.item_relativelayout.setBackgroundResource(R.drawable.bg_round_quotation_choose);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = model;
                    mHandler.sendMessage(msg);
                    // The model is removed by object, not by index, so it is still found if
                    // earlier rows were removed after this row was bound.
                    mList.remove(model);
                    notifyItemRemoved(position);
                    // Rows after the removed one are rebound so their listeners capture their new,
                    // lower positions. When the last row is removed there is nothing after it to
                    // refresh.
                    if (position != mList.size()) {
                        notifyItemRangeChanged(position, mList.size() - position);
                    }
                }
            });
        }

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
     * The limit check is on list size, so a lone placeholder counts as one entry until it is
     * replaced.
     */
    public void addModel(BriefModel bm) {
        if (mList.size() == 15) {
            mHandler.sendEmptyMessage(3);
        } else {
            // If the only row is the empty-code placeholder, it is dropped so the first real
            // symbol takes its place instead of sitting beside it.
            if (mList.size() == 1 && mList.get(0).getSymbolEn().equals("")) {
                mList.clear();
            }
            mList.add(bm);
            notifyDataSetChanged();
            mHandler.sendEmptyMessage(4);
        }
    }


    /**
     * Returns the live list rather than a copy, so changes the caller makes bypass the adapter's
     * notifications.
     */
    public List<BriefModel> getList() {
        return mList;
    }

    /**
     * Replaces the backing list and redraws everything, for example to restore a placeholder-only
     * list.
     */
    public void setNullList(List<BriefModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
