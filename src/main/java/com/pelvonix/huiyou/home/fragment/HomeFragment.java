/*
 * Runs the home tab: a RecyclerView of news articles whose header view holds a banner carousel
 * with dots, two entry views and a pager of followed quotes. onActivityCreated builds the header
 * and wires pull-to-refresh and page listeners. It then starts three requests: one page of
 * articles, the banner list and the user's followed symbols. The article callback fills the
 * adapter directly, while banner results go through the handler, which builds the carousel pages
 * or falls back to one local placeholder image. The same handler opens WebActivity for message 1,
 * which carries an article, and for message 6, which carries a banner position. selected and
 * selectedhot hold each pager's current page and decide which dot is enabled.
 */
package com.pelvonix.huiyou.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseFragment;
import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.currency.adapter.ViewPagerFragmentAdapter;
import com.pelvonix.huiyou.home.activity.NewsFlashActivity;
import com.pelvonix.huiyou.home.model.BannerModel;
import com.pelvonix.huiyou.information.adapter.InformationAdapter;
import com.pelvonix.huiyou.information.model.OrderNewsModel;
import com.pelvonix.huiyou.quotation.model.GetQuotesModel;
import com.pelvonix.huiyou.utils.AppUtils;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;
import com.pelvonix.huiyou.utils.loger.Loger;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements View.OnClickListener{
    @ViewInject(R.id.title_textview)
    TextView title_textview;
    @ViewInject(R.id.home_easyrefreshlayout)
    EasyRefreshLayout easyrefreshlayout;
    @ViewInject(R.id.home_recyclerview)
    RecyclerView recyclerview;
    private View news1_view;  //财经日历
    private View news2_view;  //实时快讯
    private MZBannerView mzbannerview;
    private LinearLayout banner_point_linearlayout;
    private ViewPager hot_viewpager;
    private LinearLayout hot_point_linearlayout;

    /**
     * Replaced by each banner response, or by an empty model on failure; handler cases 3 and 6
     * read it, so it is set before either message is sent.
     */
    private BannerModel bannerModel;
    /**
     * Local asset image used for the single placeholder page when no banner is available.
     */
    private String bannerPic = "file:///android_asset/banner/banner_error.jpg";
    /**
     * Followed symbols; this stays null until the first successful focus request, and focus skips
     * its request once it is set.
     */
    private List<GetQuotesModel.DataBean.SymbolsBean> qrtlist;
    /**
     * Index of the current banner page; changeDotStatus enables the dot at this index.
     */
    private int selected = 0;
    private int selectedhot = 0;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1 :        //跳转详情
                    // obj must hold an OrderNewsModel.DataBean, whose id is appended to the detail
                    // page address. The shared bundle keeps its title and url keys, and each jump
                    // overwrites them.
                    OrderNewsModel.DataBean news = (OrderNewsModel.DataBean) msg.obj;
                    bundle.putString("title", "资讯详情");
                    bundle.putString("url", "http://app.example/app/information-detail.html?id=" + news.getId());
                    JumpTo(WebActivity.class, bundle);
                    break;
                case 3 :        //banner 图加载显示
                    // With no banners, a single placeholder of type 0 pointing at the local asset
                    // is added, so the carousel always has at least one page.
                    switch (bannerModel.getData().size()){
                        case 0:
                            BannerModel.DataBean placeholder = new BannerModel.DataBean();
                            placeholder.setType(0);
                            placeholder.setImageName(bannerPic);
                            bannerModel.getData().add(placeholder);
                            break;
                    }
                    List<String> bannerList = new ArrayList<>();
                    for (int i = 0; i < bannerModel.getData().size(); i++) {
                        bannerList.add(bannerModel.getData().get(i).getImageName());
                        Loger.e("------url",bannerModel.getData().get(i).getImageName());
                    }
                    // Dots are rebuilt to match the page count before the pages are set, then
                    // changeDotStatus enables the one at selected.
                    initDots(bannerList.size());
                    mzbannerview.setPages(bannerList, new MZHolderCreator<BannerPaddingViewHolder>() {
                        @Override
                        public BannerPaddingViewHolder createViewHolder() {
                            return new BannerPaddingViewHolder();
                        }
                    });
                    changeDotStatus();
                    // Pause followed by start restarts autoplay on the new page set.
                    mzbannerview.pause();
                    mzbannerview.start();
                    break;
                case 4 :        //banner 加载失败，使用默认图
                    Loger.e("banner载入失败","error");
                    // Swaps in an empty banner list and re-enters case 3, which then shows the
                    // placeholder. This path serves an empty result, an error flag from the server
                    // and a failed request.
                    bannerModel = new BannerModel();
                    bannerModel.setData(new ArrayList<BannerModel.DataBean>());
                    handler.sendEmptyMessage(3);
                    break;
                case 6 :        //点击 banner 打开链接
                    Loger.e("banner.click","!");
                    // obj is the page position boxed by BannerPaddingViewHolder. It indexes
                    // bannerModel, whose entry supplies the page title and the link used as the
                    // url.
                    int position = (int) msg.obj;
                    BannerModel.DataBean bannerBean = bannerModel.getData().get(position);
                    bundle.putString("title", bannerBean.getName());
                    bundle.putString("url",bannerBean.getLike());
                    JumpTo(WebActivity.class, bundle);
                    break;
            }
            // Passing the message on keeps Handler's normal callback and handleMessage dispatch.
            super.dispatchMessage(msg);
        }
    };
    private InformationAdapter informationAdapter;
    /**
     * Request values for the article list: page number, page size and cla, sent as given.
     */
    private int page = 1 ;
    private int size = 8 ;
    private int cla = 1 ;
    /**
     * Set false once a response holds fewer than size articles.
     */
    private boolean hasMore = true ;

    /**
     * initView must run first, because initListener attaches to the views it creates and the
     * request callbacks use informationAdapter and mzbannerview.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        title_textview.setText("示例资讯");
        initView();
        initListener();
        checkUpdate();
        focus();
    }

    /**
     * Autoplay runs only while the fragment is resumed; onPause stops it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mzbannerview.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        //结束轮播
        mzbannerview.pause();
    }

    /**
     * Shows the loading dialog for two requests. Both callbacks dismiss it and end the refresh, so
     * whichever finishes first closes it.
     */
    private void checkUpdate() {
        loadingDialog.show();
        initData();
        showHyBanner();
    }

    private void initView(){
        // The header is inflated without a parent and added to the adapter as a header view, so it
        // scrolls with the news list.
        View headview = getLayoutInflater().inflate(R.layout.headview_home,null);
        news1_view = headview.findViewById(R.id.news1_view);
        news2_view = headview.findViewById(R.id.news2_view);
        mzbannerview = (MZBannerView) headview.findViewById(R.id.mzbannerview);
        banner_point_linearlayout = (LinearLayout) headview.findViewById(R.id.banner_point_linearlayout);
        hot_viewpager = (ViewPager) headview.findViewById(R.id.hot_viewpager);
        hot_point_linearlayout = (LinearLayout) headview.findViewById(R.id.hot_point_linearlayout);
        news1_view.setOnClickListener(this);
        news2_view.setOnClickListener(this);
        // 设置轮播指示器颜色
        mzbannerview.setIndicatorRes(R.color.white, R.color.black);

        // The adapter gets this fragment's handler, so messages it posts are handled by the cases
        // above.
        informationAdapter = new InformationAdapter(R.layout.item_information_news,handler);
        informationAdapter.addHeaderView(headview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(informationAdapter);
    }

    private void initListener(){
        easyrefreshlayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                checkUpdate();
                focus();
            }
        });
        mzbannerview.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the page so that the dot at that index is enabled.
                selected = position;
                changeDotStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        hot_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same as for the banner, but for the quote pager's dots.
                selectedhot = position;
                changeDotStatusHot();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opens the calendar page in WebActivity with a fixed title and address; the other
            // view starts NewsFlashActivity without extras.
            case R.id.news1_view :// 财经日历
                bundle.putString("title", "财经日历");
                bundle.putString("url", "https://rili-d.jin10.com/open.php");
                JumpTo(WebActivity.class, bundle);
                break;
            case R.id.news2_view :// 实时快讯
                JumpTo(NewsFlashActivity.class);
                break;
        }
    }
    /**
     * 资讯分页数据
     */
    private void initData() {
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("size",size);
        map.put("cla",cla);
        MyOkHttpUtils.getServiceDatas(map, "http://msg.example/push/api/article/showHyMSG", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int d) {
                // A null response skips parsing, but the dialog and refresh indicator are still
                // cleared below.
                if(response != null){
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, OrderNewsModel.class);
                    if(jam.isSuccess()){
                        OrderNewsModel model = (OrderNewsModel) jam.getData();
                        // setNewData replaces the list with this page. Fewer than size items, e.g.
                        // 5 of 8, means there is no further page, so loading more is ended; a full
                        // page of 8 only completes the current load.
                        informationAdapter.setNewData(model.getData());
                        if(model.getData().size() < size){
                            hasMore = false;
                            informationAdapter.loadMoreEnd();
                        }else{
                            informationAdapter.loadMoreComplete();
                        }
                    }else{
                        ToastUtils.showToast(jam.getMsg());
                    }
                }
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
    /**
     * 自选品种
     */
    private void focus() {
        if(qrtlist == null){
            Map<String, Object> map = new HashMap<>();
            // The request is keyed by the stored user id. A failure is ignored and qrtlist stays
            // null, so the next refresh tries again.
            map.put("userId", spImp.getUserId());
            MyOkHttpUtils.getServiceDatas(map, "http://api.example/api/deal/symbol/focus", new MyOkHttpUtils.ServiceStatus() {
                @Override
                public void success(String response, int d) {
                    if(response != null){
                        JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, GetQuotesModel.class);
                        if(jam.isSuccess()){
                            GetQuotesModel model = (GetQuotesModel) jam.getData();
                            qrtlist = model.getData().getSymbols();
                            setHotData();
                        }
                    }
                }
                @Override
                public void faild(Call call, Exception e, int id) {
                }
            });
        }
    }
    private void setHotData() {
        // An answer that comes after the fragment has left its activity has no pager to fill.
        if (!isAdded()) return;
        List<GetQuotesModel.DataBean.SymbolsBean> list1 = new ArrayList<>();
        List<GetQuotesModel.DataBean.SymbolsBean> list2 = new ArrayList<>();
        List<GetQuotesModel.DataBean.SymbolsBean> list3 = new ArrayList<>();
        //每页最多三个品种，最多三页
        if(qrtlist.size() < 3){
            for (int i = 0; i <qrtlist.size() ; i++) {
                list1.add(qrtlist.get(i));
            }
        }else{
            list1.add(qrtlist.get(0));
            list1.add(qrtlist.get(1));
            list1.add(qrtlist.get(2));
        }
        if(qrtlist.size() < 6){
            for (int i = 3; i <qrtlist.size() ; i++) {
                list2.add(qrtlist.get(i));
            }
        }else{
            list2.add(qrtlist.get(3));
            list2.add(qrtlist.get(4));
            list2.add(qrtlist.get(5));
        }
        if(qrtlist.size() < 9){
            for (int i = 6; i <qrtlist.size() ; i++) {
                list3.add(qrtlist.get(i));
            }
        }else{
            list3.add(qrtlist.get(6));
            list3.add(qrtlist.get(7));
            list3.add(qrtlist.get(8));
        }
        List<Fragment> fragments = new ArrayList<>();
        // Only non-empty pages get a HotFragment, so an empty qrtlist yields no pages and no dots.
        if(list1.size() > 0) fragments.add(HotFragment.newInstance(list1));
        if(list2.size() > 0) fragments.add(HotFragment.newInstance(list2));
        if(list3.size() > 0) fragments.add(HotFragment.newInstance(list3));
        // Dots are built for the page count, then the one at selectedhot is enabled.
        initDotsHot(fragments.size());
        changeDotStatusHot();
        // The pages are nested in this fragment, so the child fragment manager holds them.
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments);
        // The offscreen limit equals the page count, so every page is kept created while swiping.
        hot_viewpager.setOffscreenPageLimit(fragments.size());
        hot_viewpager.setAdapter(adapter);
    }
    //banner 展示
    private void showHyBanner() {
        // Sends no request values.
        MyOkHttpUtils.getServiceDatas(null, "http://api.example/api/showHyBanner", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int d) {
                if (response != null) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, BannerModel.class);
                    if(jam.isSuccess()) {
                        // Each successful answer replaces the previous model, so cases 3 and 6
                        // read the latest list.
                        if (bannerModel != null) {
                            bannerModel = null;
                        }
                        bannerModel = (BannerModel) jam.getData();
                        // An empty list goes through case 4 to get the placeholder; a non-empty
                        // one goes straight to case 3.
                        if (bannerModel.getData().size() == 0) {
                            handler.sendEmptyMessage(4);
                        }else{
                            Message msg = new Message();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    } else {
                        ToastUtils.showToast(jam.getMsg());
                        handler.sendEmptyMessage(4);
                    }
                }
                // Reached for parsed and null responses alike. A null response posts no banner
                // message, so the carousel keeps its current pages.
                loadingDialog.dismiss();
                easyrefreshlayout.refreshComplete();
            }
            @Override
            public void faild(Call call, Exception e, int id) {
                // A failed request also falls back to the placeholder through case 4.
                loadingDialog.dismiss();
                Loger.e("ss", "sss");
                handler.sendEmptyMessage(4);
                easyrefreshlayout.refreshComplete();
            }
        });
    }
    /**
     * 设置当前选中的圆点
     */
    private void changeDotStatus() {
        // Enables only the dot at selected and disables the rest; if selected is not a valid
        // index, every dot is disabled.
        for (int i = 0; i < banner_point_linearlayout.getChildCount(); i++) {
            banner_point_linearlayout.getChildAt(i).setEnabled(i == selected ? true : false);
        }
    }

    /**
     * 初始化轮播图小圆点
     *
     * @param size 圆圈的个数
     */
    private void initDots(int size) {
        // Old dots are removed first so that a reload does not add to them. Each dot is 5dp
        // square, converted with AppUtils.dip2px, with 8-pixel margins on either side, since
        // setMargins takes pixels.
        banner_point_linearlayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(mContext, 5), AppUtils.dip2px(mContext, 5));//小圆点尺寸

            params.setMargins(8, 0, 8, 0);      //小圆点左右之间间距
            view.setLayoutParams(params);

            view.setBackgroundResource(R.drawable.dot_selector);//设置小圆点图片
            banner_point_linearlayout.addView(view);
        }
    }
    /**
     * 初始化热门行情小圆点
     *
     * @param size 圆圈的个数
     */
    private void initDotsHot(int size) {
        // Works like initDots, but fills the quote pager's row and uses the small dot drawable.
        hot_point_linearlayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(mContext, 5), AppUtils.dip2px(mContext, 5));//小圆点尺寸
            params.setMargins(8, 0, 8, 0);      //小圆点左右之间间距
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.dot_selector_small);//设置小圆点图片
            hot_point_linearlayout.addView(view);
        }
    }
    /**
     * 设置当前选中的圆点
     */
    private void changeDotStatusHot() {
        // Enables only the dot at selectedhot.
        for (int i = 0; i < hot_point_linearlayout.getChildCount(); i++) {
            hot_point_linearlayout.getChildAt(i).setEnabled(i == selectedhot ? true : false);
        }
    }
    /**
     * A non-static inner class, so page taps can reach this fragment's handler; the creator in
     * case 3 returns a new holder each time it is asked.
     */
    public class BannerPaddingViewHolder implements MZViewHolder<String> {
        private ImageView banner_imageview;
        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            // Keeps the image view of the page it inflates so onBind can fill it.
            banner_imageview = (ImageView) view.findViewById(R.id.banner_imageview);
            return view;
        }
        @Override
        public void onBind(Context context, final int position, String data) {
            // Loads the image name, which is either a server image or the asset path, and on tap
            // posts message 6 with this page's position.
            glideUtils.showImage(data, banner_imageview);
            banner_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
        }
    }
}
