/*
 * Binds article rows for the information list and leaves all tap handling to the owner's Handler,
 * so the adapter never starts a screen itself.
 */
package com.pelvonix.huiyou.information.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.information.model.OrderNewsModel;
import com.pelvonix.huiyou.utils.TimeUtils;

/**
 * Article list item; a tap posts the item to the handler with what = 1.
 */
public class InformationAdapter extends BaseQuickAdapter<OrderNewsModel.DataBean, BaseViewHolder> {
    Handler handler;

    public InformationAdapter(@LayoutRes int layoutResId, Handler handler) {
        super(layoutResId);
        this.handler = handler;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderNewsModel.DataBean model) {
        helper
                .setText(R.id.title_textview, model.getTitle())
                .setText(R.id.time_textview, TimeUtils.format(System.currentTimeMillis() - model.getTime()));
        helper.setOnClickListener(R.id.news_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is final so the listener can capture it; the listener is set again on each
                // bind, so a recycled row posts its current item.
                Message message = new Message();
                message.what = 1;
                message.obj = model;
                handler.sendMessage(message);
            }
        });
    }
}
