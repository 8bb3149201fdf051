/*
 * Shows one symbol's price screen: the current price with its change against yesterday's close, a
 * promotional image, and a chart that switches between a minute time line and several candlestick
 * periods. onCreate reads the symbol, its decimal places and its last price from the intent, then
 * requests the advert and the symbol price. Only a successful price response starts the first
 * history request, so the chart opens as the minute time line. Each applied history response
 * rebuilds the chart and seeds the fields that hold the newest bar. Live quotes arrive as JSON on
 * the bus, are filtered by symbol, passed to the main thread through the handler, and either
 * extend that bar or start a new one.
 */
package com.pelvonix.huiyou.quotation.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.other.model.AdvertModel;
import com.pelvonix.huiyou.quotation.model.HistoryQuoteModel;
import com.pelvonix.huiyou.quotation.model.PriceModel;
import com.pelvonix.huiyou.quotation.model.RealTimeQuoteDatas;
import com.pelvonix.huiyou.utils.AppUtils;
import com.pelvonix.huiyou.utils.Arith;
import com.pelvonix.huiyou.utils.BaseUtils;
import com.pelvonix.huiyou.utils.DensityUtil;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;
import com.pelvonix.huiyou.utils.img.GlideUtils;
import com.pelvonix.huiyou.utils.loger.Loger;
import com.pelvonix.huiyou.utils.rxbus.Events;
import com.pelvonix.huiyou.utils.rxbus.RxBus;
import com.trello.rxlifecycle.FragmentEvent;
import com.obrerix.ikvstockchart.InteractiveKLineView;
import com.obrerix.ikvstockchart.drawing.HighlightDrawing;
import com.obrerix.ikvstockchart.drawing.MACDDrawing;
import com.obrerix.ikvstockchart.drawing.StockIndexYLabelDrawing;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.StockMACDIndex;
import com.obrerix.ikvstockchart.marker.XAxisTextMarkerView;
import com.obrerix.ikvstockchart.marker.YAxisTextMarkerView;
import com.obrerix.ikvstockchart.render.KLineRender;
import com.obrerix.ikvstockchart.render.TimeLineRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.activity_quotation_details)
public class QuotationDetailsActivity extends BaseActivity {

    @ViewInject(R.id.five_minite_textview)
    TextView five_minite_textview;
    @ViewInject(R.id.half_textview)
    TextView half_textview;
    @ViewInject(R.id.one_textview)
    TextView one_textview;
    @ViewInject(R.id.hour_textview)
    TextView hour_textview;
    @ViewInject(R.id.quarter_textview)
    TextView quarter_textview;
    @ViewInject(R.id.four_hour_textview)
    TextView four_hour_textview;
    @ViewInject(R.id.month_textview)
    TextView month_textview;
    @ViewInject(R.id.week_textview)
    TextView week_textview;
    @ViewInject(R.id.day_textview)
    TextView day_textview;
    @ViewInject(R.id.minite_textview)
    TextView minite_textview;
    @ViewInject(R.id.left_imageview)
    ImageView left_imageview;
    @ViewInject(R.id.title_textview)
    TextView title_textview;
    @ViewInject(R.id.price_var_textview)
    TextView price_var_textview;
    @ViewInject(R.id.rate_of_change_textview)
    TextView rate_of_change_textview;
    @ViewInject(R.id.mark_price_textview)
    TextView mark_price_textview;
    @ViewInject(R.id.advertisement_imageview)
    ImageView advertisement_imageview;
    @ViewInject(R.id.k_line)
    InteractiveKLineView k_line;
    @ViewInject(R.id.en_textview)
    TextView en_textview;
    @ViewInject(R.id.cn_textview)
    TextView cn_textview;

    /**
     * Quotes from the latest applied history response; its last element seeds the bar fields
     * below.
     */
    private List<HistoryQuoteModel.DataBean.QuotesBean> qb;
    /**
     * These old* fields hold the bar being built from live ticks (close, high, low, open);
     * setRealPrice updates them with each tick and changeLastData writes them into the newest
     * entry.
     */
    private double oldClose;
    private double oldHigt;
    private double oldLow;
    private double oldOpenPrice;
    /**
     * Time the newest bar was opened, from history or from the tick that started it, after the
     * same date round trip applied to tick times; it is 0 until one of those sets it.
     */
    private long oldTime;

    String symbol;
    String advertUrl = "";
    int tag = 0;
    /**
     * Decimal places for prices, taken from the intent extras; setRealPrice uses 2 instead when it
     * is -1.
     */
    int digits = 0;
    /**
     * Period sent as "type" with the history request; the buttons set it to the bar length in
     * minutes (5, 15, 30, 60, 240, 1440, 10080, 43200), with 0 for the minute time line and 1 for
     * one-minute candles.
     */
    int type = 0;
    private boolean isGetKData = false;
    /**
     * Count of real quotes in the last history response, before padding; changeLastData uses it to
     * find the live entry among the padded slots.
     */
    private int realDataSize = 0;
    /**
     * Chart layout: 0 is the padded time line labelled with raw milliseconds, 1 labels bars by
     * minute, 2 by day. Only the minute button selects 0 and only the day button selects 2.
     */
    private int timeLineTag = 0;
    /**
     * True for candlestick periods; false for the minute time line, which is also the starting
     * state.
     */
    private boolean isKLine = false;

    private int oldPosition= 0;
    GlideUtils glideUtils;
    String json;
    /**
     * Bar length in milliseconds; a tick closer than this to oldTime is merged into the newest
     * bar, otherwise it opens a new one.
     */
    private long timeDiff = 1000 * 60;
    List<TextView> textViews;
    /**
     * A Handler built without a Looper binds to the looper of the thread creating the activity, so
     * bus callbacks reach the views through it on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Loger.e("点击跳转", "click!");
                    break;
                case 2:
                    // Message 2 carries a quote that quota has already matched to this symbol.
                    RealTimeQuoteDatas.DataBean.QuoteBean model = (RealTimeQuoteDatas.DataBean.QuoteBean) msg.obj;
                    setRealPrice(model);
                    break;
            }
            super.dispatchMessage(msg);
        }
    };
    /**
     * Stays -1 until the symbol price response arrives; until then setRealPrice updates the price
     * and chart but not the change and percentage texts.
     */
    private double yestodayClosePrice = -1;
    String symbolCn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        left_imageview.setVisibility(View.VISIBLE);
        title_textview.setText("图表");
        glideUtils = new GlideUtils(this);
        // The extras bundle is kept and later reused, with a title and url added, as the arguments
        // for the web page opened from the advert.
        bundle = getIntent().getExtras();
        symbol = bundle.getString("symbol", "");
        symbolCn = bundle.getString("symbolCn","");
        digits = bundle.getInt("digits", 0);
        Double price = bundle.getDouble("price");
        mark_price_textview.setText(AppUtils.getDigitsData(price, digits));
        en_textview.setText(symbol);
        cn_textview.setText(symbolCn);
        textViews = new ArrayList<TextView>();
        textViews.add(minite_textview);
        textViews.add(day_textview);
        textViews.add(week_textview);
        textViews.add(one_textview);
        textViews.add(five_minite_textview);
        textViews.add(quarter_textview);
        textViews.add(half_textview);
        textViews.add(hour_textview);
        textViews.add(four_hour_textview);
        textViews.add(month_textview);
        // Both requests dismiss the loading dialog when they end; a successful price response then
        // calls historyQuote, which shows it again for the first chart load.
        advert();
        symbolPrice();
        // Listens for bus event 2 until the DESTROY_VIEW end event; each event's content is a JSON
        // quote string stored in json and parsed by quota.
        RxBus.with(this).setEvent(2).setEndEvent(FragmentEvent.DESTROY_VIEW).onNext(new Action1<Events<?>>() {
            @Override
            public void call(Events<?> events) {
                json = (String) events.getContent();
                quota();
            }
        }).create();
    }

    private void quota() {
        // Quotes for other symbols are dropped here, so only this screen's symbol reaches
        // setRealPrice, and it does so through the handler rather than from the bus callback
        // directly.
        RealTimeQuoteDatas.DataBean.QuoteBean model = gson.fromJson(json, RealTimeQuoteDatas.DataBean.QuoteBean.class);
        if (model != null) {
            if (model.getSymbol().equals(symbol)) {
                Message msg = new Message();
                msg.obj = model;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Event({R.id.left_imageview,
            R.id.five_minite_textview,
            R.id.half_textview,
            R.id.one_textview,
            R.id.hour_textview,
            R.id.quarter_textview,
            R.id.four_hour_textview,
            R.id.month_textview,
            R.id.week_textview,
            R.id.day_textview,
            R.id.minite_textview,
            R.id.advertisement_imageview,
    })
    private void onClick(View view) {
        // Each period case sets isKLine, type, timeLineTag and timeDiff before calling
        // historyQuote, because the request sends type and the response handler and later ticks
        // read the other three.
        switch (view.getId()) {
            case R.id.left_imageview:
                finish();
                break;
            // Opens the advert page only once a url has arrived; advertUrl starts empty, so taps
            // before a successful advert response do nothing.
            case R.id.advertisement_imageview:
                if (!AppUtils.isEmpty(advertUrl)) {
                    bundle.putString("title", "详情");
                    bundle.putString("url", advertUrl);
                    JumpTo(WebActivity.class, bundle);
                }
                break;
            case R.id.minite_textview:
                clearStatus(minite_textview);
                isKLine = false;
                type = 0;
                timeLineTag = 0;
                timeDiff = 1000 * 60;
                historyQuote();
                break;
            case R.id.five_minite_textview:
                clearStatus(five_minite_textview);
                isKLine = true;
                type = 5;
                timeLineTag = 1;
                timeDiff = 5 * 1000 * 60;
                historyQuote();
                break;
            case R.id.half_textview:
                clearStatus(half_textview);
                isKLine = true;
                type = 30;
                timeLineTag = 1;
                timeDiff = 30 * 1000 * 60;
                historyQuote();
                break;
            case R.id.one_textview:
                clearStatus(one_textview);
                isKLine = true;
                type = 1;
                timeLineTag = 1;
                timeDiff = 60 * 1000;
                historyQuote();
                break;
            case R.id.hour_textview:
                clearStatus(hour_textview);
                isKLine = true;
                type = 60;
                timeLineTag = 1;
                timeDiff = 60 * 60 *1000;
                historyQuote();
                break;
            case R.id.quarter_textview:
                clearStatus(quarter_textview);
                isKLine = true;
                type = 15;
                timeLineTag = 1;
                timeDiff = 15 * 60 * 1000;
                historyQuote();
                break;
            case R.id.four_hour_textview:
                clearStatus(four_hour_textview);
                isKLine = true;
                type = 240;
                timeLineTag = 1;
                timeDiff = 240 * 60 * 1000;
                historyQuote();
                break;
            case R.id.month_textview:
                clearStatus(month_textview);
                isKLine = true;
                type = 43200;
                timeLineTag = 1;
                // The L suffix makes the product a long: 43200 × 60 × 1000 is 2,592,000,000, above
                // the int maximum of 2,147,483,647, while the week value of 604,800,000 still fits
                // in an int.
                timeDiff = 43200 * 60 * 1000L;
                historyQuote();
                break;
            case R.id.week_textview:
                clearStatus(week_textview);
                isKLine = true;
                type = 10080;
                timeLineTag = 1;
                timeDiff = 10080 * 1000 * 60;
                historyQuote();
                break;
            case R.id.day_textview:
                clearStatus(day_textview);
                isKLine = true;
                type = 1440;
                timeLineTag = 2;
                timeDiff = 1440 * 1000 * 60;
                historyQuote();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the given button with white text on the main box and resets every other button in
     * textViews to main-colour text on the white box; buttons are matched by view id.
     */
    private void clearStatus(TextView textView) {
        for (int i = 0; i < textViews.size(); i++ ) {
            if (textViews.get(i).getId() == textView.getId()) {
                textViews.get(i).setTextColor(resource.getColor(R.color.white));
                textViews.get(i).setBackgroundResource(R.drawable.box_main_10);
            } else {
                textViews.get(i).setTextColor(resource.getColor(R.color.main_color));
                textViews.get(i).setBackgroundResource(R.drawable.box_white_10);
            }
        }
    }

    /**
     * 广告活动
     */
    private void advert() {
        // Sends type 1; on success the returned url is kept for clicks and the image is loaded
        // with the default advert drawable as both placeholder and error image. The dialog is
        // dismissed on every outcome, including an unsuccessful parse.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        MyOkHttpUtils.getServiceDatas(map, "http://quotes-api.example/api/hy/advert", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int d) {
                if (response != null) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, AdvertModel.class);
                    if (jam.isSuccess()) {
                        AdvertModel model = (AdvertModel) jam.getData();
                        advertUrl = model.getData().getUrl();
                        glideUtils.showImage(model.getData().getImgUrl(), advertisement_imageview, R.mipmap.default_advert, R.mipmap.default_advert);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取历史数据
     */
    private void historyQuote() {
        // Each call shows the dialog and sends symbol and type. A response is applied only while
        // its type is still the chosen one, so a slow earlier period cannot overwrite a later one.
        if (this != null) {
            // Captures the period at request time so the response can be compared with the period
            // selected when it arrives.
            final int askedType = type;
            loadingDialog.show();
            Map<String, Object> map = new HashMap<>();
            map.put("symbol", symbol);
            map.put("type", type);
            MyOkHttpUtils.getServiceDatas(map, "http://quotes-api.example/api/quote/historyQuote", new MyOkHttpUtils.ServiceStatus() {
                @Override
                public void success(String response, int d) {
                    if (response != null) {
                        JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, HistoryQuoteModel.class);
                        if (jam.isSuccess()) {
                            HistoryQuoteModel model = (HistoryQuoteModel) jam.getData();
                            if (model != null && askedType == type) {
                                // A null or stale model is skipped, but the dialog is still
                                // dismissed below.
                                setStockChartData(model);
                            }
                        }
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void faild(Call call, Exception e, int id) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    public void setStockChartData(HistoryQuoteModel model) {
        isGetKData = true;
        // qbSize keeps the real quote count before any padding; an empty or missing list leaves
        // the chart and the bar fields unchanged.
        qb = model.getData().getQuotes();
        int qbSize = qb == null ? 0 : qb.size();
        if ( qb == null || qb.size() == 0) {
            return;
        }
        // The newest quote seeds the in-progress bar so the first live ticks extend it rather than
        // open a new one; its time goes through the same date round trip as tick times in
        // setRealPrice.
        oldTime = qb.get(qb.size() - 1).getTime();
        oldTime = BaseUtils.getMillionSecondsFromDate(BaseUtils.getDateFromMillionSeconds(oldTime));
        oldOpenPrice = qb.get(qb.size() - 1).getOpenPrice();
        oldHigt = qb.get(qb.size() - 1).getHigh();
        oldLow = qb.get(qb.size() - 1).getLow();
        oldClose = qb.get(qb.size() - 1).getClose();
        EntrySet entrySet = new EntrySet();
        final int stockMarkerViewHeight = BaseUtils.dip2px(getBaseContext(), 15);

        realDataSize = qbSize;
        // Each quote becomes one entry, labelled with its raw millisecond time for the time line,
        // minute text for tag 1, and day text for tag 2.
        for (int i = 0; i < qb.size(); i++) {
            Long time = qb.get(i).getTime();
            if (timeLineTag == 0) {
                entrySet.addEntry(new Entry((float) qb.get(i).getOpenPrice(),
                        (float) qb.get(i).getHigh(),
                        (float) qb.get(i).getLow(),
                        (float) qb.get(i).getClose(),
                        qb.get(i).getVol(),
                        time + ""));
            } else {
                String data = "";
                if (timeLineTag == 1 ) {
                    data = BaseUtils.millionToMinute(time);
                } else
                    data = BaseUtils.millionToDay(time);
                entrySet.addEntry(new Entry((float) qb.get(i).getOpenPrice(),
                    (float) qb.get(i).getHigh(),
                    (float) qb.get(i).getLow(),
                    (float) qb.get(i).getClose(),
                    qb.get(i).getVol(),
                    data + ""));
            }
        }
        // Pad the time line with copies of the last quote up to its full length
        if (timeLineTag == 0) {
            // Example: with 300 real quotes the loop adds 1140 copies labelled "0", giving 1440
            // entries; with 1440 or more quotes it adds none.
            for (int i = 0; i < 1440 - qbSize; i++) {
                entrySet.addEntry(new Entry((float) qb.get(qbSize - 1).getOpenPrice(),
                        (float) qb.get(qbSize - 1).getHigh(),
                        (float) qb.get(qbSize - 1).getLow(),
                        (float) qb.get(qbSize - 1).getClose(),
                        qb.get(qbSize - 1).getVol(),
                        0 + ""));
            }
        }else if (timeLineTag == -1) {
            for (int i = 0; i < 480 - qbSize; i++) {
                entrySet.addEntry(new Entry((float) qb.get(qbSize - 1).getOpenPrice(),
                        (float) qb.get(qbSize - 1).getHigh(),
                        (float) qb.get(qbSize - 1).getLow(),
                        (float) qb.get(qbSize - 1).getClose(),
                        qb.get(qbSize - 1).getVol(),
                        0 + ""));
            }
        }
        // intDigit is the integer digit count plus one, read from the first close as printed by
        // String.valueOf: 1234.5 gives "1234.5", dot index 4, intDigit 5.
        int intDigit = 0;
        if (qb.size() > 0) {
            String str = String.valueOf(qb.get(0).getClose());
            int index = str.indexOf(".");
            if (index != -1)
                intDigit = index + 1;
        }
        // In both branches the render is set first so getRender returns the new one, and
        // computeStockIndex runs before setEntrySet; changeLastData later reads this render's
        // entry set.
        if (isKLine) {
            k_line.setRender(new KLineRender(this, digits, intDigit));

            entrySet.computeStockIndex();
            k_line.setEntrySet(entrySet);
            KLineRender kr = ((KLineRender) k_line.getRender());

            // Candlestick charts get a MACD panel with its own value highlight marker, plus Y and
            // X axis text markers on the main render.
            HighlightDrawing macdHighlightDrawing = new HighlightDrawing();
            macdHighlightDrawing.addMarkerView(new YAxisTextMarkerView(DensityUtil.dp2px(this, 10), digits));
            StockMACDIndex macdIndex = new StockMACDIndex();
            macdIndex.addDrawing(new MACDDrawing());
            macdIndex.addDrawing(new StockIndexYLabelDrawing());
            macdIndex.addDrawing(macdHighlightDrawing);
            macdIndex.setPaddingTop(DensityUtil.dp2px(this, 10));

            kr.addStockIndex(macdIndex);
            kr.addMarkerView(new YAxisTextMarkerView(stockMarkerViewHeight, digits));
            kr.addMarkerView(new XAxisTextMarkerView(stockMarkerViewHeight));
        }else {
            // The time line render receives the layout tag and the real quote count along with the
            // decimal settings.
            k_line.setRender(new TimeLineRender(timeLineTag, realDataSize, digits, intDigit));

            entrySet.computeStockIndex();
            k_line.setEntrySet(entrySet);
            TimeLineRender tr = ((TimeLineRender) k_line.getRender());
            tr.addMarkerView(new YAxisTextMarkerView(stockMarkerViewHeight, digits));
            tr.addMarkerView(new XAxisTextMarkerView(stockMarkerViewHeight));
        }
        k_line.notifyDataSetChanged();
    }

    public void setRealPrice(RealTimeQuoteDatas.DataBean.QuoteBean bean) {
        // Example: yesterday's close 1.2 and market 1.206 give d1 = 0.006 and d2 = 0.005 × 100 =
        // 0.5, shown with a plus sign in red; a zero or negative change is green and has no plus
        // sign.
        if (yestodayClosePrice != -1) {
            double d1 = Arith.sub(bean.getMarket(), yestodayClosePrice);
            double d2 = Arith.mul(Arith.div(d1, yestodayClosePrice, 5), 100);
            if (d1 > 0) {
                price_var_textview.setTextColor(getResources().getColor(R.color.custom_red));
                rate_of_change_textview.setTextColor(getResources().getColor(R.color.custom_red));
                rate_of_change_textview.setText("+" + BaseUtils.getDigitsData(d2, 2) + "%");
                price_var_textview.setText("+" + BaseUtils.getDigitsData(d1, digits == -1 ? 2 : digits));
                mark_price_textview.setTextColor(resource.getColor(R.color.custom_red));
            } else {
                price_var_textview.setTextColor(getResources().getColor(R.color.custom_green));
                rate_of_change_textview.setTextColor(getResources().getColor(R.color.custom_green));
                rate_of_change_textview.setText(BaseUtils.getDigitsData(d2, 2) + "%");
                price_var_textview.setText(BaseUtils.getDigitsData(d1, digits == -1 ? 2 : digits));
                mark_price_textview.setTextColor(resource.getColor(R.color.custom_green));
            }
        }
        // The tick time goes through the same date round trip as oldTime so the two are compared
        // on the same basis.
        Long newTime = bean.getTime();
        newTime = BaseUtils.getMillionSecondsFromDate(BaseUtils.getDateFromMillionSeconds(newTime));
        Double market = bean.getMarket();
        String newData = BaseUtils.millionToDate(bean.getTime());
        mark_price_textview.setText(BaseUtils.getDigitsData(bean.getMarket(), digits));

        // Example with five-minute bars: timeDiff is 300000, so a tick 120000 ms after oldTime is
        // merged and one 300000 ms after opens a new bar. Before any history is applied oldTime is
        // 0, so the first tick takes the new-bar path.
        if (( newTime - oldTime) < timeDiff) {
            oldHigt = Math.max(market, oldHigt);
            oldLow = Math.min(market, oldLow);
            oldClose = market;
            changeLastData(newData, bean.getTime());
        }else{
            // A new bar opens at the tick's own time and price. The time line reloads its whole
            // history, which also resets realDataSize and the padding; other charts append one
            // entry with volume 0.
            oldTime = newTime;
            oldOpenPrice = market;
            oldHigt = market;
            oldLow = market;
            oldClose = market;
            if (timeLineTag == 0) {
                type = 0;
                historyQuote();
            } else {
                EntrySet newEntrySet = new EntrySet();
                newEntrySet.addEntry(new Entry((float) oldOpenPrice,
                        (float) oldHigt,
                        (float) oldLow,
                        (float) oldClose, 0, newData));
                newEntrySet.computeStockIndex();
                k_line.getRender().getEntrySet().addEntries(newEntrySet.getEntryList());
                k_line.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rewrites the newest real entry from the old* fields and rebuilds the chart's entry set so
     * its indexes are recomputed. Both branches act only when there is at least one real quote and
     * more than one entry.
     */
    private void changeLastData(String newData, long tickTime) {
        EntrySet entrySets = new EntrySet();
        List<Entry> en = k_line.getRender().getEntrySet().getEntryList();
        if (timeLineTag == 0) {
            // On the padded time line the live entry sits at realDataSize - 1, not at the end:
            // with 300 real quotes in 1440 entries, index 299 is removed and the new entry
            // inserted there, keeping 1440 entries and the padding after it.
            if (realDataSize > 0 && en.size() > 1) {
                if (en.size() >= realDataSize)
                    en.remove(realDataSize - 1);
                en.add(realDataSize - 1,
                        new Entry((float) oldOpenPrice,
                                (float) oldHigt,
                                (float) oldLow,
                                (float) oldClose, 0, tickTime + ""));
            }
        } else {
            // Candlestick charts are never padded, so their last entry is the live bar and is
            // replaced in place.
            if (realDataSize > 0 && en.size() > 1) {
                en.remove(en.size() - 1);
                en.add(new Entry((float) oldOpenPrice,
                        (float) oldHigt,
                        (float) oldLow,
                        (float) oldClose, 0, newData));
            }
        }
        // computeStockIndex runs on the new set before it is handed to the view, so the stock
        // indexes include the changed bar.
        entrySets.addEntries(en);
        entrySets.computeStockIndex();
        k_line.setEntrySet(entrySets);
        k_line.notifyDataSetChanged();
    }

    /**
     * Requests the symbol's price data; its yesterday's close enables the change display, and only
     * a successful response starts the first history load.
     */
    private void symbolPrice() {
        Map<String, Object> map = new HashMap<>();
        map.put("symbol", symbol);
        MyOkHttpUtils.getServiceDatas(map, "http://quotes-api.example/api/quote/symbolPrice", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int d) {
                if (response != null) {
                    Loger.e("QUOTE_SYMBOLPRICE",response);
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, PriceModel.class);
                    if (jam.isSuccess()) {
                        PriceModel model = (PriceModel) jam.getData();
                        yestodayClosePrice = model.getData().getPrice().getYesterdayClosePrice();
                        historyQuote();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }
        });
    }
}
