/*
 * Displays a list of quotes, each with a symbol, a price whose middle digits are enlarged, a
 * change percentage and a dot that flashes in the direction of the last move. Live ticks arrive
 * through setUpdateModel and are first stored in realList, a buffer that runs parallel to mList.
 * At most once per second the whole buffer is copied into the displayed models, each price change
 * is recorded as difference and state, and the list is redrawn. seList replaces the data and
 * rebuilds the buffer in the same order. A tap sends message 1 with the model to the Handler.
 */
package com.pelvonix.huiyou.quotation.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.quotation.model.GetQuotesModel;
import com.pelvonix.huiyou.quotation.model.RealTimeQuoteDatas;
import com.pelvonix.huiyou.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QuotationRealtimeAdapter extends RecyclerView.Adapter<QuotationRealtimeAdapter.ViewHolder> {

    private Context mContext;
    private List<GetQuotesModel.DataBean.SymbolsBean> mList;
    private Handler mHandler;
    /**
     * Latest tick per symbol, one entry per mList entry in the same order; setUpdateModel pairs
     * the two lists by index, so they must always be rebuilt together.
     */
    private List<RealTimeQuoteDatas.DataBean.QuoteBean> realList;

    public QuotationRealtimeAdapter(Context context, List<GetQuotesModel.DataBean.SymbolsBean> mList, Handler hl) {
        this.mContext = context;
        this.mList = mList;
        this.mHandler = hl;
        realList = new ArrayList<>();

        // The buffer is seeded from the initial prices, so a symbol with no ticks yet keeps its
        // starting bid when the buffer is copied back.
        for (int i = 0; i < this.mList.size(); i++) {
            RealTimeQuoteDatas.DataBean.QuoteBean bean = new RealTimeQuoteDatas.DataBean.QuoteBean();
            bean.setSymbol(this.mList.get(i).getSymbolEn());
            bean.setAsk(this.mList.get(i).getAsk());
            bean.setBid(this.mList.get(i).getBid());
            bean.setMarket(this.mList.get(i).getMarket());
            realList.add(bean);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_quotation_realtime, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final GetQuotesModel.DataBean.SymbolsBean model = mList.get(i);
        model.setPosition(i);
        String symbol_code = model.getSymbolEn();
        if (symbol_code.endsWith("200")) {
            symbol_code = symbol_code.replace("200", "");
        }
        viewHolder.symbolcn_textview.setText(symbol_code);
        viewHolder.symbolen_textview.setText(model.getSymbolCn());

        int digits = model.getDigits();
        // A zero bid shows "0.00" without any enlarged digits.
        if (model.getBid() == 0) {
            viewHolder.price_textview.setText("0.00");
        } else {
            // A digits value of -1 means no price text is set on this bind.
            if (digits != -1) {
                SpannableString sp = new SpannableString(AppUtils.getDigitsData(model.getBid(), digits));
                RelativeSizeSpan span = new RelativeSizeSpan(1.5f); //设置字体大小为1.5倍
                int length = sp.length(); //获取字符串总长度
                // Enlarges the last digits before the final one: with digits > 2 the two
                // characters before the last, otherwise three, which crosses the decimal point for
                // two decimals, e.g. "12.34" enlarges "2.3"; a shorter price from its start.
                if (digits > 2) {
                    sp.setSpan(span, length - 3, length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    sp.setSpan(span, Math.max(0, length - 4), length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                viewHolder.price_textview.setText(sp);
            }
        }


        DecimalFormat formatter1 = new DecimalFormat("######0.00");
        // When isOpen is "0" and no move has been recorded, the percentage is taken from the
        // model's gains figure instead of being computed. Red means up, green means down and grey
        // means flat, and the price colour follows gains except when gains are flat.
        if (model.getIsOpen().equals("0") && model.getDifference() == 0) {
            viewHolder.percent_textview.setText(formatter1.format(model.getGains()) + "%");
            if (model.getGains() > 0) {
                viewHolder.price_textview.setTextColor(mContext.getResources().getColor(R.color.custom_red));
                viewHolder.percent_textview.setTextColor(mContext.getResources().getColor(R.color.custom_red));

            } else if (model.getGains() == 0) {
                viewHolder.percent_textview.setTextColor(mContext.getResources().getColor(R.color.custom_gray));
            } else {
                viewHolder.price_textview.setTextColor(mContext.getResources().getColor(R.color.custom_green));
                viewHolder.percent_textview.setTextColor(mContext.getResources().getColor(R.color.custom_green));
            }

        } else {
            // The percentage is the change from yesterday's close: a bid of 105 against a close of
            // 100 gives (105-100)/100*100 = 5.00, shown as "+5.00%". A falling price already
            // carries its minus sign from the formatter.
            double percent = (model.getBid() - model.getYesterdayClosePrice()) / model.getYesterdayClosePrice() * 100;
            viewHolder.percent_textview.setText(formatter1.format(percent) + "%");
            if (model.getBid() > model.getYesterdayClosePrice()) {
                viewHolder.percent_textview.setTextColor(mContext.getResources().getColor(R.color.custom_red));
                viewHolder.percent_textview.setText("+" + formatter1.format(percent) + "%");
            } else if (model.getBid() == model.getYesterdayClosePrice()) {
                viewHolder.percent_textview.setTextColor(mContext.getResources().getColor(R.color.custom_red));
            } else {
                viewHolder.percent_textview.setTextColor(mContext.getResources().getColor(R.color.custom_green));
                viewHolder.percent_textview.setText(formatter1.format(percent) + "%");
            }
            // Price colour follows the last recorded move direction. A state of 0 sets no colour,
            // so the row keeps whatever colour the view last had.
            if (model.getState() == 1) {
                viewHolder.price_textview.setTextColor(mContext.getResources().getColor(R.color.custom_red));
            } else if (model.getState() == -1) {
                viewHolder.price_textview.setTextColor(mContext.getResources().getColor(R.color.custom_green));
            }
            // A rise shows a red dot and a fall a green one, and each fades out. With no change
            // the dot is simply hidden, with no animation.
            if (model.getDifference() > 0) {
                viewHolder.price_imageview.setImageResource(R.drawable.bg_round_red);
                doAnimation(viewHolder.price_imageview);
            } else if (model.getDifference() == 0) {
                viewHolder.price_imageview.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.price_imageview.setImageResource(R.drawable.bg_round_green);
                doAnimation(viewHolder.price_imageview);
            }
        }
        // The divider is hidden on the first row only.
        viewHolder.line_view.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = model;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Time in milliseconds of the last redraw from ticks; 0 means none yet, so the first tick
     * always redraws.
     */
    long updateTime = 0;


    /**
     * Stores the tick in the buffer entry whose symbol matches. A tick for a symbol not in the
     * list is ignored, but it can still trigger a redraw of the others.
     */
    public void setUpdateModel(RealTimeQuoteDatas.DataBean.QuoteBean model) {

        for (int j = 0; j < realList.size(); j++) {
            if (realList.get(j).getSymbol().equals(model.getSymbol())) {
                realList.get(j).setBid(model.getBid());
                realList.get(j).setMarket(model.getMarket());
                realList.get(j).setAsk(model.getAsk());
                realList.get(j).setTime(model.getTime());
                break;
            }
        }

        // Refresh the displayed list at most once per second
        if (updateTime == 0 || System.currentTimeMillis() - updateTime > 1000) {
            updateTime = System.currentTimeMillis();
            for (int i = 0; i < mList.size(); i++) {
                GetQuotesModel.DataBean.SymbolsBean m = mList.get(i);
                // Index i here assumes realList and mList line up, which the constructor and
                // seList ensure by building realList from mList in order.
                RealTimeQuoteDatas.DataBean.QuoteBean um = realList.get(i);

                // The difference must be computed before the bid is overwritten. For example, an
                // old bid of 1.2000 and a buffered 1.2005 give 0.0005, so state becomes 1. A zero
                // difference leaves state as it was.
                m.setDifference(um.getBid() - m.getBid());
                m.setAsk(um.getAsk());
                m.setBid(um.getBid());
                m.setMarket(um.getMarket());
                if (m.getDifference() > 0) {
                    m.setState(1);
                } else if (m.getDifference() < 0) {
                    m.setState(-1);
                }
            }
            // Ticks that arrive inside the one-second window are kept only in the buffer, and the
            // next tick after the window shows their latest values.
            notifyDataSetChanged();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView symbolcn_textview;
        protected TextView symbolen_textview;
        protected TextView price_textview;
        protected ImageView price_imageview;
        protected TextView percent_textview;
        protected View line_view;

        public ViewHolder(View itemView) {
            super(itemView);
            symbolcn_textview = (TextView) itemView.findViewById(R.id.symbolcn_textview);
            symbolen_textview = (TextView) itemView.findViewById(R.id.symbolen_textview);
            price_textview = (TextView) itemView.findViewById(R.id.price_textview);
            price_imageview = (ImageView) itemView.findViewById(R.id.price_imageview);
            percent_textview = (TextView) itemView.findViewById(R.id.percent_textview);
            line_view = itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Swaps in new data and rebuilds the buffer from it, so earlier ticks for the old list are
     * discarded.
     */
    public void seList(List<GetQuotesModel.DataBean.SymbolsBean> newdata) {
        this.mList = newdata;
        realList.clear();
        for (int i = 0; i < this.mList.size(); i++) {
            RealTimeQuoteDatas.DataBean.QuoteBean bean = new RealTimeQuoteDatas.DataBean.QuoteBean();
            bean.setSymbol(this.mList.get(i).getSymbolEn());
            bean.setAsk(this.mList.get(i).getAsk());
            bean.setBid(this.mList.get(i).getBid());
            bean.setMarket(this.mList.get(i).getMarket());
            realList.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Fades a view from fully visible to invisible over 500 ms. fillAfter keeps it at zero alpha,
     * and the listener sets it VISIBLE while running and INVISIBLE when done.
     */
    private void doAnimation(final View view) {
        final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
