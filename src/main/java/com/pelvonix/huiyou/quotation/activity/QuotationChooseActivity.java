/*
 * Lets the user edit a list of favourite trading symbols and save it to the server. Favourites
 * from the intent extra "list" fill a fixed three-column top grid (topAdapter). getAllSymbol loads
 * every symbol and splits it by group "0" to "3" into four lists, shown under four ViewPager tabs.
 * Both adapter kinds get the shared handler, and the messages it receives drive all edits: 2 adds
 * a symbol, 1 routes a cancel to its group's tab, 3 shows the 15-item limit. The "完成" button joins
 * the top list into a comma string that diySymbol posts.
 */
package com.pelvonix.huiyou.quotation.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.currency.model.CurrencyModel;
import com.pelvonix.huiyou.quotation.adapter.QuotationChooseBottomAdapter;
import com.pelvonix.huiyou.quotation.adapter.QuotationChoosePagerAdapter;
import com.pelvonix.huiyou.quotation.adapter.QuotationChooseTopAdapter;
import com.pelvonix.huiyou.quotation.model.BriefModel;
import com.pelvonix.huiyou.quotation.model.TradeCategory;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.UiUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;
import com.pelvonix.huiyou.utils.loger.Loger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_quotation_choose)
public class QuotationChooseActivity extends BaseActivity {
    @ViewInject(R.id.left_imageview)
    ImageView left_imageview;
    @ViewInject(R.id.title_textview)
    TextView title_textview;
    @ViewInject(R.id.right_textview)
    TextView right_textview;
    @ViewInject(R.id.top_recyclerview)
    RecyclerView top_recyclerview;
    @ViewInject(R.id.tablayout)
    TabLayout tablayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    @ViewInject(R.id.note_textview)
    TextView note_textview;
    @ViewInject(R.id.prompt_textview)
    TextView prompt_textview;
    private QuotationChooseTopAdapter topAdapter;
    private QuotationChoosePagerAdapter pagerAdapter;
    /**
     * Current favourites; reassigned from topAdapter.getList() after each handler edit and again
     * before saving, and its size is the count every tab adapter receives.
     */
    private List<BriefModel> list;
    /**
     * list0 to list3 are filled only in getAllSymbol's success callback, one list per group code,
     * in server order.
     */
    private List<TradeCategory.DataBean.SymbolsBean> list0;//货币list
    private List<TradeCategory.DataBean.SymbolsBean> list1;//商品list
    private List<TradeCategory.DataBean.SymbolsBean> list2;//能源list
    private List<TradeCategory.DataBean.SymbolsBean> list3;//指数list
    private QuotationChooseBottomAdapter adapter0;
    private QuotationChooseBottomAdapter adapter1;
    private QuotationChooseBottomAdapter adapter2;
    private QuotationChooseBottomAdapter adapter3;
    /**
     * Tab order matches the group codes, so tab i shows adapter i and group "i".
     */
    private static final String[] tabName = {"货币", "商品", "能源", "指数"};
    private List<String> tabTitleList = Arrays.asList(tabName);
    /**
     * Comma-joined symbolEn values built in onClick and sent by diySymbol; an empty string stands
     * for no favourites.
     */
    private String symbol="";
    /**
     * group and position hold the group and arg1 of the last item added through a what-2 message.
     */
    String group = "";
    int position = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list0 = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        left_imageview.setVisibility(View.VISIBLE);
        title_textview.setText("编辑自选");
        right_textview.setVisibility(View.VISIBLE);
        right_textview.setText("完成");
        // Reads the extras without a null check; "list" may be missing or empty, which
        // initRecycler replaces with a placeholder.
        Bundle bundle = getIntent().getExtras();
        list = (List<BriefModel>) bundle.get("list");
        cur=bundle.getInt("cur",0);
        // Order matters: initRecycler needs list, and initViewPager must create adapter0 to
        // adapter3 before getAllSymbol's callback fills them.
        initRecycler();
        initViewPager();
        getAllSymbol();
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1://取消
                    BriefModel briefModel = (BriefModel) msg.obj;
                    // A group code other than "0" to "3" leaves all four tabs untouched.
                    switch (briefModel.getGroup()) {
                        case "0":
                            adapter0.setModelForse(briefModel.getSymbolEn());
                            break;
                        case "1":
                            adapter1.setModelForse(briefModel.getSymbolEn());
                            break;
                        case "2":
                            adapter2.setModelForse(briefModel.getSymbolEn());
                            break;
                        case "3":
                            adapter3.setModelForse(briefModel.getSymbolEn());
                            break;
                    }
                    // Every tab gets the same favourites count, e.g. after a cancel that leaves 4
                    // favourites all four adapters get setNums(4).
                    list = topAdapter.getList();
                    adapter0.setNums(list.size());
                    adapter1.setNums(list.size());
                    adapter2.setNums(list.size());
                    adapter3.setNums(list.size());
                    // Must follow the list refresh so an empty list is caught and replaced by the
                    // placeholder.
                    ifListNull();
                    break;
                case 2://点击
                    TradeCategory.DataBean.SymbolsBean tds = (TradeCategory.DataBean.SymbolsBean) msg.obj;
                    // The new BriefModel keeps the item's group, so a later what-1 cancel for it
                    // can be routed back to the right tab.
                    BriefModel bm = new BriefModel(tds.getSymbolEn(), tds.getSymbolCn(), tds.getGroup());
                    position = msg.arg1;
                    Loger.e("position - ac", position);
                    group = tds.getGroup();
                    topAdapter.addModel(bm);
                    list = topAdapter.getList();
                    adapter0.setNums(list.size());
                    adapter1.setNums(list.size());
                    adapter2.setNums(list.size());
                    adapter3.setNums(list.size());
                    break;
                case 3:
                    // Only a toast; list and the tab counts stay as they were.
                    ToastUtils.showToast("您最多只可以添加15个自选项目");
                    break;
            }
            super.dispatchMessage(msg);
        }
    };
    /**
     * Tab to open once data arrives, 1-based: 0 keeps the first tab, and e.g. cur=3 selects page
     * 2, "能源".
     */
    int cur;
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Event({R.id.left_imageview, R.id.right_textview})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imageview:
                finish();
                break;
            case R.id.right_textview:
                list = topAdapter.getList();
                // A single entry with an empty symbolEn is the placeholder, so saving it sends an
                // empty string; otherwise entries are joined in grid order, e.g. A, B, C gives
                // "A,B,C".
                if (list.size() == 1 && list.get(0).getSymbolEn().equals("")) {
                    symbol = "";
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            symbol = list.get(i).getSymbolEn();
                        } else {
                            symbol = symbol + "," + list.get(i).getSymbolEn();
                        }
                    }
                }
                diySymbol();
                break;
        }
    }

    /**
     * After a cancel an empty list becomes a one-item placeholder handed to setNullList, and the
     * header switches to the prompt text with the hint hidden; a non-empty list restores "我的自选".
     */
    private void ifListNull() {
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            BriefModel briefModel = new BriefModel("", "", "");
            list.add(briefModel);
            topAdapter.setNullList(list);
            note_textview.setText("选择下方您感兴趣的品种");
            prompt_textview.setVisibility(View.INVISIBLE);
        } else {
            note_textview.setText("我的自选");
            prompt_textview.setVisibility(View.VISIBLE);
        }
    }

    private void initRecycler() {
        // topAdapter is never built on an empty list: a BriefModel with three empty strings fills
        // the slot.
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            BriefModel briefModel = new BriefModel("", "", "");
            list.add(briefModel);
        }
        topAdapter = new QuotationChooseTopAdapter(mContext, list, handler);
        // Vertical scrolling is off, so within the grid only long-press drags move items.
        top_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        top_recyclerview.setAdapter(topAdapter);
        top_recyclerview.setItemAnimator(new DefaultItemAnimator());
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag is allowed in all four directions and swipe flags are 0, so onSwiped is
                // never reached.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Swaps the two entries in list and notifies topAdapter of the move; returning
                // false stops ItemTouchHelper from calling onMoved afterwards.
                Collections.swap(list, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                topAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press on any grid item starts a drag, with no separate handle needed.
                return true;
            }
        });
        helper.attachToRecyclerView(top_recyclerview);
    }

    private void initViewPager() {
        // A limit of 4 keeps every tab page in memory, so switching tabs does not rebuild the
        // lists.
        viewpager.setOffscreenPageLimit(4);
        adapter0 = new QuotationChooseBottomAdapter(mContext, list0, handler);
        adapter1 = new QuotationChooseBottomAdapter(mContext, list1, handler);
        adapter2 = new QuotationChooseBottomAdapter(mContext, list2, handler);
        adapter3 = new QuotationChooseBottomAdapter(mContext, list3, handler);
        pagerAdapter = new QuotationChoosePagerAdapter(LayoutInflater.from(mContext), mContext, tabTitleList, adapter0, adapter1, adapter2, adapter3);
        viewpager.setAdapter(pagerAdapter);
        tablayout.setupWithViewPager(viewpager);
        // Posted so the indicator width is set only after the TabLayout has been laid out.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                UiUtils.setTabLineWidth(tablayout, 20);
            }
        });
    }

    /**
     * Fetches all symbols for the user; the loading dialog stays up until success or failure
     * arrives.
     */
    public void getAllSymbol() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", spImp.getUserId());
        MyOkHttpUtils.getServiceDatas(map, "http://api.example/api/deal/symbol/list", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int d) {
                if (response != null) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, TradeCategory.class);
                    if (jam.isSuccess()) {
                        TradeCategory model = (TradeCategory) jam.getData();
                        // Each symbol goes to the list for its group code; symbols with any other
                        // code are dropped.
                        for (int i = 0; i < model.getData().getSymbols().size(); i++) {
                            TradeCategory.DataBean.SymbolsBean symbolsBean = model.getData().getSymbols().get(i);
                            switch (symbolsBean.getGroup()) {
                                case "0":
                                    list0.add(symbolsBean);
                                    break;
                                case "1":
                                    list1.add(symbolsBean);
                                    break;
                                case "2":
                                    list2.add(symbolsBean);
                                    break;
                                case "3":
                                    list3.add(symbolsBean);
                                    break;
                            }
                        }
                        // Positions are indices within each group, e.g. the third symbol of group
                        // "1" gets position 2.
                        for (int i = 0; i < list0.size(); i++) {
                            list0.get(i).setPosition(i);
                        }
                        for (int i = 0; i < list1.size(); i++) {
                            list1.get(i).setPosition(i);
                        }
                        for (int i = 0; i < list2.size(); i++) {
                            list2.get(i).setPosition(i);
                        }
                        for (int i = 0; i < list3.size(); i++) {
                            list3.get(i).setPosition(i);
                        }
                        adapter0.setList(list0);
                        adapter1.setList(list1);
                        adapter2.setList(list2);
                        adapter3.setList(list3);
                        // Counts come from the current favourites, so each tab knows how many are
                        // already picked.
                        adapter0.setNums(list.size());
                        adapter1.setNums(list.size());
                        adapter2.setNums(list.size());
                        adapter3.setNums(list.size());
                        // The tab switch waits until the lists are filled, so the selected page
                        // opens with its data.
                        if (cur!=0){
                            viewpager.setCurrentItem(cur-1);
                        }
                    } else {
                        Loger.e("tc", jam.getMsg());
                    }
                }
                // Reached after both a parsed success and a server error; a null response only
                // dismisses the dialog.
                loadingDialog.dismiss();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showToast("网络错误，请重试");
            }
        });
    }

    /**
     * Saves symbol as the user's favourites; the screen closes only when the server reports
     * success, otherwise it shows the server message and stays open for another try.
     */
    public void diySymbol() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", spImp.getUserId());
        map.put("symbol", symbol);
        MyOkHttpUtils.getServiceDatas(map, "http://api.example/api/deal/symbol/diySymbol", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int d) {
                if (response != null) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, CurrencyModel.class);
                    if (jam.isSuccess()) {
                        ToastUtils.showToast("自选操作成功");
                        finish();
                    } else {
                        ToastUtils.showToast(jam.getMsg());
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showToast("网络错误，请重试");
            }
        });
    }
}
