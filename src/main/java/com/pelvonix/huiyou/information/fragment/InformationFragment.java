/*
 * Loads the article list from the server into a RecyclerView one page at a time. page and hasMore
 * are the shared paging state: pull to refresh resets them, load-more advances page while hasMore
 * holds, and every request goes through initData. A reply shorter than size ends paging. Taps
 * arrive from the adapter as Handler message 1 and open the article in WebActivity, while message
 * 2 puts the load-more footer into its end state.
 */
package com.pelvonix.huiyou.information.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseFragment;
import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.information.adapter.InformationAdapter;
import com.pelvonix.huiyou.information.model.OrderNewsModel;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资讯：文章列表，下拉刷新，上拉加载
 */
@ContentView(R.layout.fragment_information)
public class InformationFragment extends BaseFragment {
    @ViewInject(R.id.title_textview)
    TextView title_textview;
    @ViewInject(R.id.easyrefreshlayout)
    EasyRefreshLayout easyrefreshlayout;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;

    private InformationAdapter adapter;
    private List<OrderNewsModel.DataBean> list;
    /**
     * Page numbers start at 1; initData reads this field when it builds the request, so it must be
     * set before each call.
     */
    private int page = 1;
    private int size = 8;
    /**
     * Sent unchanged as the cla parameter of every request.
     */
    private int cla = 1;
    /**
     * False once a page comes back shorter than size; a pull to refresh sets it back.
     */
    private boolean hasMore = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:        //跳转详情
                    OrderNewsModel.DataBean news = (OrderNewsModel.DataBean) msg.obj;
                    bundle.putString("title", "资讯详情");
                    // The article id is appended to the detail page address, and the fragment's
                    // bundle carries the title and the url to WebActivity.
                    bundle.putString("url", "http://app.example/app/information-detail.html?id=" + news.getId());
                    JumpTo(WebActivity.class, bundle);
                    break;
                case 2:
                    // Posted when load-more is requested while hasMore is false, so the footer
                    // shows its end state.
                    adapter.loadMoreEnd();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        title_textview.setText("资讯");
        adapter = new InformationAdapter(R.layout.item_information_news, handler);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);
        easyrefreshlayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // Reset before loading, so the reply replaces the list instead of being appended
                // to it.
                page = 1;
                hasMore = true;
                initData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    // Advanced before the request because initData sends the current value; for
                    // example, after page 2 has loaded, this asks for page 3.
                    page++;
                    initData();
                } else {
                    ToastUtils.showToast("没有更多数据了");
                    handler.sendEmptyMessage(2);
                }
            }
        });
        // Only the first load shows the blocking dialog; later refreshes and load-more calls rely
        // on the refresh and footer indicators.
        loadingDialog.show();
        initData();
    }

    /**
     * 资讯分页数据：第一页替换列表，之后的页追加
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("cla", cla);
        MyOkHttpUtils.getServiceDatas(map, "http://msg.example/push/api/article/showHyMSG", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int d) {
                if (response != null) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, OrderNewsModel.class);
                    if (jam.isSuccess()) {
                        OrderNewsModel model = (OrderNewsModel) jam.getData();
                        // Page 1 makes the reply's list the backing list; later pages append to
                        // that same list and then notify the adapter.
                        if (page == 1) {
                            list = model.getData();
                            adapter.setNewData(list);
                        } else {
                            list.addAll(model.getData());
                            adapter.notifyDataSetChanged();
                        }
                        // With size 8, a reply of 8 items allows another load-more, while a reply
                        // of 5 ends paging until the next refresh.
                        if (model.getData().size() < size) {
                            hasMore = false;
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        ToastUtils.showToast(jam.getMsg());
                    }
                }
                // Both indicators are cleared on every outcome, including a null response and the
                // failure path, so neither stays on screen.
                loadingDialog.dismiss();
                easyrefreshlayout.refreshComplete();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                easyrefreshlayout.refreshComplete();
            }
        });
    }
}
