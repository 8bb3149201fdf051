/*
 * Binds followed quote symbols to grid cells that show the Chinese name, the bid price and a
 * percent change colored by direction. The constructor copies the caller's items into its own
 * list. setUpdateList and setUpdateModel then write live bid, ask and market values into those
 * same item objects and call notifyDataSetChanged so getView redraws. Tapping a cell posts a
 * message with what 1 and the tapped item to the Handler given at construction.
 */
package com.pelvonix.huiyou.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.quotation.model.GetQuotesModel;
import com.pelvonix.huiyou.quotation.model.RealTimeQuoteDatas;
import com.pelvonix.huiyou.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HotGridAdapter extends BaseAdapter{
    private Context c;
    private List<GetQuotesModel.DataBean.SymbolsBean> list;
    private Handler handler;
    public HotGridAdapter(Context c, List<GetQuotesModel.DataBean.SymbolsBean> list,Handler handler) {
        this.c = c;
        // Only the container is copied; the items are the caller's own objects, so the updates
        // below change them for the caller too. The list passed in must not be null.
        this.list = new ArrayList<>();
        this.handler = handler;
        for (int i = 0; i <list.size() ; i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr holedr = null;
        // Reuses convertView with the holder cached in its tag when one is given; otherwise it
        // inflates item_hot, lets xUtils fill the holder's @ViewInject fields and stores the
        // holder in the tag for later reuse.
        if(convertView == null){
            convertView = View.inflate(c, R.layout.item_hot,null);
            holedr = new ViewHoledr();
            x.view().inject(holedr,convertView);
            convertView.setTag(holedr);
        }else{
            holedr = (ViewHoledr) convertView.getTag();
        }
        // final so the click listener below can capture the item at this position.
        final GetQuotesModel.DataBean.SymbolsBean model = list.get(position);
        holedr.cn_textview.setText(model.getSymbolCn());
        int digits = model.getDigits();
        // A zero bid is shown as a plain 0.00 instead of going through AppUtils.getDigitsData with
        // the symbol's digits.
        if(model.getBid() == 0){
            holedr.price_textview.setText("0.00");
        }else{
            String d = AppUtils.getDigitsData(model.getBid(),digits);
            holedr.price_textview.setText(d);
        }
        // At least one integer digit and exactly two decimals, e.g. 5 becomes 5.00 and -1.234
        // becomes -1.23.
        DecimalFormat df = new DecimalFormat("######0.00");
        // When getIsOpen returns "0" and the last update left the bid unchanged (difference
        // exactly 0), the percent comes from the stored gains value; otherwise it is computed from
        // the bid and yesterday's close.
        if (model.getIsOpen().equals("0")&&model.getDifference()==0){
            holedr.percent_textview.setText(df.format(model.getGains()) + "%");
            if (model.getGains()>0){
                holedr.price_textview.setTextColor(c.getResources().getColor(R.color.custom_red));
                holedr.percent_textview.setTextColor(c.getResources().getColor(R.color.custom_red));
            }else if (model.getGains()==0) {
                holedr.price_textview.setTextColor(c.getResources().getColor(R.color.custom_gray));
                holedr.percent_textview.setTextColor(c.getResources().getColor(R.color.custom_gray));
            }else {
                holedr.price_textview.setTextColor(c.getResources().getColor(R.color.custom_green));
                holedr.percent_textview.setTextColor(c.getResources().getColor(R.color.custom_green));
            }
        }else {
            // Worked example: bid 105 and close 100 give (5 / 100) * 100 = 5.0, shown as +5.00% in
            // red; bid 98 gives -2.00% in green.
            double percent = ((model.getBid() - model.getYesterdayClosePrice()) / model.getYesterdayClosePrice()) * 100;
            holedr.percent_textview.setText(df.format(percent) + "%");
            if(model.getBid()>model.getYesterdayClosePrice()){
                holedr.price_textview.setTextColor(c.getResources().getColor(R.color.custom_red));
                holedr.percent_textview.setTextColor(c.getResources().getColor(R.color.custom_red));
                // Only a rise gets an explicit plus sign; a fall keeps the minus sign from the
                // formatter.
                holedr.percent_textview.setText("+"+df.format(percent) + "%");
            }else if (model.getBid()==model.getYesterdayClosePrice()) {
                // An unchanged price is colored red here, unlike the gray used in the branch
                // above; the price takes the percent's color in every branch.
                holedr.price_textview.setTextColor(c.getResources().getColor(R.color.custom_red));
                holedr.percent_textview.setTextColor(c.getResources().getColor(R.color.custom_red));
            }else {
                holedr.price_textview.setTextColor(c.getResources().getColor(R.color.custom_green));
                holedr.percent_textview.setTextColor(c.getResources().getColor(R.color.custom_green));
                holedr.percent_textview.setText(df.format(percent) + "%");
            }
        }
        // The listener is set on every bind, so a recycled row always reports the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = model;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
    /**
     * 刷新订阅数据
     * @param updateList
     */
    public void setUpdateList(List<RealTimeQuoteDatas.DataBean.QuoteBean> updateList) {
        for (int i = 0; i <list.size() ; i++) {
            GetQuotesModel.DataBean.SymbolsBean  m = list.get(i);
            // Pairs entries by index, so updateList must be in the same order as this list and at
            // least as long; a shorter one throws IndexOutOfBoundsException.
            RealTimeQuoteDatas.DataBean.QuoteBean um  = updateList.get(i);
            // The difference is taken before setBid overwrites the old bid. For example, old
            // 1.2000 and new 1.2005 store 0.0005, which sends the row to the computed-percent
            // branch of getView.
            m.setDifference(um.getBid() - m.getBid());
            m.setAsk(um.getAsk());
            m.setBid(um.getBid());
            m.setMarket(um.getMarket());
        }
        notifyDataSetChanged();
    }
    /**
     * 刷新订阅的数据model
     * @param updateModel
     */
    public void setUpdateModel(RealTimeQuoteDatas.DataBean.QuoteBean updateModel) {
        for (int i = 0; i <list.size() ; i++) {
            GetQuotesModel.DataBean.SymbolsBean  m = list.get(i);
            // Matches the item's English symbol against the quote's symbol. Only the first match
            // is updated, and the loop stops there.
            if(m.getSymbolEn().equals(updateModel.getSymbol())){
                m.setDifference(updateModel.getBid() - m.getBid());
                m.setAsk(updateModel.getAsk());
                m.setBid(updateModel.getBid());
                m.setMarket(updateModel.getMarket());
                break;
            }
        }
        // Runs even when no item matched, which redraws the grid unchanged.
        notifyDataSetChanged();
    }

    /**
     * Holds the three text views of one item_hot cell; xUtils fills each field from the id in its
     * annotation.
     */
    static class ViewHoledr{
        @ViewInject(R.id.cn_textview)
        TextView cn_textview;
        @ViewInject(R.id.price_textview)
        TextView price_textview;
        @ViewInject(R.id.percent_textview)
        TextView percent_textview;
    }
}
