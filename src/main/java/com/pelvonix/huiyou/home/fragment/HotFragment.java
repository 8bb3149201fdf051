/*
 * Shows a grid of quote symbols and keeps it current from pushed quotes. newInstance stores the
 * caller's list, and onActivityCreated builds HotGridAdapter with that list and this fragment's
 * Handler, then listens on RxBus event 2 until the view is destroyed. Each push is parsed from
 * JSON and posted to the Handler as message 2, which passes it to the adapter. Message 1 carries a
 * symbol and opens its detail screen with the symbol names, bid and digits.
 */
package com.pelvonix.huiyou.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.GridView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseFragment;
import com.pelvonix.huiyou.home.adapter.HotGridAdapter;
import com.pelvonix.huiyou.quotation.activity.QuotationDetailsActivity;
import com.pelvonix.huiyou.quotation.model.GetQuotesModel;
import com.pelvonix.huiyou.quotation.model.RealTimeQuoteDatas;
import com.pelvonix.huiyou.utils.rxbus.Events;
import com.pelvonix.huiyou.utils.rxbus.RxBus;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 首页热门行情：一页最多三个品种
 */
@ContentView(R.layout.fragment_hot)
public class HotFragment extends BaseFragment {
    @ViewInject(R.id.gridview)
    GridView gridview;
    private List<GetQuotesModel.DataBean.SymbolsBean> list;
    private HotGridAdapter adapter;

    public static HotFragment newInstance(List<GetQuotesModel.DataBean.SymbolsBean> list) {
        HotFragment fragment = new HotFragment();
        fragment.list = list;
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new HotGridAdapter(mContext, list, handler);
        gridview.setAdapter(adapter);
        // Pushed quotes (event 2, a JSON string) reach the grid through message 2
        RxBus.with(this).setEvent(2).setEndEvent(FragmentEvent.DESTROY_VIEW)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> events) {
                        // The content is cast to String; a null result from fromJson, for example
                        // for a null string, is dropped by the check below.
                        RealTimeQuoteDatas.DataBean.QuoteBean model = gson.fromJson((String) events.getContent(),
                                RealTimeQuoteDatas.DataBean.QuoteBean.class);
                        if (model != null) {
                            // Posting through the Handler moves the adapter update onto the thread
                            // that created it, whatever thread the bus delivers on.
                            Message msg = new Message();
                            msg.obj = model;
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    }
                }).create();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:        //跳转详情
                    GetQuotesModel.DataBean.SymbolsBean symbol = (GetQuotesModel.DataBean.SymbolsBean) msg.obj;
                    // Keys are put into the fragment's bundle field before JumpTo passes it on;
                    // the same four keys are overwritten on each tap.
                    bundle.putString("symbol", symbol.getSymbolEn());
                    bundle.putString("symbolCn", symbol.getSymbolCn());
                    bundle.putDouble("price", symbol.getBid());
                    bundle.putInt("digits", symbol.getDigits());
                    JumpTo(QuotationDetailsActivity.class, bundle);
                    break;
                case 2:        //推送行情
                    adapter.setUpdateModel((RealTimeQuoteDatas.DataBean.QuoteBean) msg.obj);
                    break;
            }
            // The switch runs first, and the default dispatch then still delivers the message to
            // handleMessage.
            super.dispatchMessage(msg);
        }
    };
}
