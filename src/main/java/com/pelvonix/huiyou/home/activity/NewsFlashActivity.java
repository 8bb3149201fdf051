/*
 * Paged news-flash list. Pull-to-refresh resets page to 1, and the adapter's load-more callback
 * bumps page; both call initData, which fetches one page of size items from the list endpoint. The
 * success callback replaces the list on page 1 and appends on later pages, and it clears hasMore
 * once a page comes back short. A failed later page steps page back, so the next load-more asks
 * for it again. Taps on a row come back through handler and open NewsFlashDetailsActivity with the
 * tapped msgId.
 */
package com.pelvonix.huiyou.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.home.adapter.NewsFlashAdapter;
import com.pelvonix.huiyou.home.model.RealMsgModel;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 全球快讯
 */
@ContentView(R.layout.activity_news_flash)
public class NewsFlashActivity extends BaseActivity {

    @ViewInject(R.id.title_textview)
    TextView title_textview;
    @ViewInject(R.id.left_imageview)
    ImageView left_imageview;
    @ViewInject(R.id.easyrefreshlayout)
    EasyRefreshLayout easyrefreshlayout;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * On page 1 this is replaced by the response's own list, and later pages are appended to it.
     */
    List<RealMsgModel.DataBean> list;
    NewsFlashAdapter adapter;

    /**
     * 1-based page number sent as "page". It only goes back down on a failed request for a later
     * page.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Becomes false once a page comes back shorter than size; pull-to-refresh sets it back to true.
     */
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }


    private void initView() {
        title_textview.setText("全球快讯");
        left_imageview.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        // The adapter gets handler so that row taps can post message 0 with the row's id.
        adapter = new NewsFlashAdapter(R.layout.item_news_flash, handler);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);
    }

    private void initListener() {
        easyrefreshlayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // Resetting hasMore here lets load-more work again after the end of the list was
                // reached.
                page = 1;
                hasMore = true;
                initData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Page is only advanced while hasMore holds; once the end is reached, no request
                // is sent.
                if (hasMore) {
                    page++;
                    initData();
                } else {
                    ToastUtils.showToast("没有更多数据了");
                    // The footer is ended through the handler, so loadMoreEnd runs in a later
                    // message rather than inside the load-more callback.
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Event(value = {R.id.left_imageview})
    private void onClickk(View view) {
        finish();
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj must hold an Integer msgId, or the cast fails.
                    int id = (int) msg.obj;
                    bundle.putInt("msgId", id);
                    JumpTo(NewsFlashDetailsActivity.class, bundle);
                    break;
                case 2:
                    adapter.loadMoreEnd();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };


    /**
     * Sends the current page and size. Unlike the details screen, it never shows loadingDialog,
     * but every callback still dismisses it.
     */
    private void initData() {

        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", size);
        MyOkHttpUtils.getServiceDatas(map, "http://news-service.example/api/realmsg/list", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int id) {
                if (response != null) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, RealMsgModel.class);
                    if (jam.isSuccess()) {
                        RealMsgModel model = (RealMsgModel) jam.getData();
                        // An empty data list falls to the else branch, which keeps the list and
                        // ends the footer.
                        if (model.getErr_code().equals("0") && model.getData().size() > 0) {
                            if (page == 1) {
                                list.clear();
                                list = model.getData();
                                adapter.setNewData(list);
                                // With size 10, a page of 7 items sets hasMore to false and ends
                                // the footer, while a full page of 10 keeps load-more open.
                                if (model.getData().size() < size) {
                                    hasMore = false;
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                list.addAll(model.getData());
                                adapter.notifyDataSetChanged();
                                if (model.getData().size() < size) {
                                    hasMore = false;
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // The toast is skipped only for an empty first page; any later page,
                            // or a nonzero err_code that carries data, still shows it.
                            if (page != 1 || model.getData().size() != 0) {
                                ToastUtils.showToast("暂无更多数据。");
                            }
                            adapter.loadMoreEnd();
                        }
                    } else {
                        ToastUtils.showToast(jam.getMsg());
                        // A failed later page is asked for again on the next load-more.
                        if (page > 1) { page--; adapter.loadMoreFail(); }
                    }
                }
                // This runs for every successful call, including a null response, so the spinner
                // and the refresh header always stop.
                loadingDialog.dismiss();
                easyrefreshlayout.refreshComplete();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                // Example: a failure on page 3 sets page back to 2, and the next load-more raises
                // it to 3 again.
                if (page > 1) { page--; adapter.loadMoreFail(); }
                loadingDialog.dismiss();
                easyrefreshlayout.refreshComplete();
            }
        });

    }
}
