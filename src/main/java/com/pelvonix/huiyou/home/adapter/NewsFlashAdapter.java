/*
 * Binds news-flash items to rows that show the time elapsed since each item, a fixed source label
 * and the title. Tapping a row posts the item's id to the supplied Handler as message 0.
 */
package com.pelvonix.huiyou.home.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.home.model.RealMsgModel;
import com.pelvonix.huiyou.utils.TimeUtils;

public class NewsFlashAdapter extends BaseQuickAdapter<RealMsgModel.DataBean,BaseViewHolder> {
    Handler handler;
    public NewsFlashAdapter(@LayoutRes int layoutResId,Handler handler) {
        super(layoutResId);
        this.handler = handler;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RealMsgModel.DataBean model) {
        // The first row hides its head_line view and every other row shows it. Both cases are set
        // on each bind because rows are recycled.
        if(helper.getPosition() == 0){
            helper.getView(R.id.head_line).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.head_line).setVisibility(View.VISIBLE);
        }
        helper
                .setText(R.id.time_textview, TimeUtils.format(System.currentTimeMillis()-model.getTime()))
                .setText(R.id.sourse_textview,"示例资讯")
                .setText(R.id.title_textview,model.getTitle());
        helper.setOnClickListener(R.id.news_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 0;
                message.obj = model.getId();
                handler.sendMessage(message);
            }
        });

    }
}
