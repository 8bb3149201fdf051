/*
 * Shows a five-page market quote screen. Page 0 lists the user's followed symbols, and pages 1 to
 * 4 list all symbols split by group 0 to 3. checkUpdate starts two HTTP loads, one for the
 * followed list and one for all symbols. It runs only while main_select is 3 and the fragment is
 * not paused. The results fill the shared lists and go to the five adapters. Quote JSON arriving
 * on RxBus event 2 is parsed and posted to handler as message 2, which pushes it into every
 * adapter that has rows.
 */
package com.pelvonix.huiyou.quotation.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseFragment;
import com.pelvonix.huiyou.quotation.activity.QuotationChooseActivity;
import com.pelvonix.huiyou.quotation.activity.QuotationDetailsActivity;
import com.pelvonix.huiyou.quotation.adapter.QuotationPagerAdapter;
import com.pelvonix.huiyou.quotation.adapter.QuotationRealtimeAdapter;
import com.pelvonix.huiyou.quotation.model.BriefModel;
import com.pelvonix.huiyou.quotation.model.GetQuotesModel;
import com.pelvonix.huiyou.quotation.model.RealTimeQuoteDatas;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;
import com.pelvonix.huiyou.utils.rxbus.Events;
import com.pelvonix.huiyou.utils.rxbus.RxBus;
import com.trello.rxlifecycle.FragmentEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 行情模块Fragment
 * 
 */
@ContentView(R.layout.fragment_quotation)
public class QuotationFragment extends BaseFragment {
	@ViewInject(R.id.title_textview)
	TextView title_textview;
	@ViewInject(R.id.add_imageview)
	ImageView add_imageview;
	@ViewInject(R.id.optional_textview)
	TextView optional_textview;
	@ViewInject(R.id.currency_textview)
	TextView currency_textview;
	@ViewInject(R.id.commodity_textview)
	TextView commodity_textview;
	@ViewInject(R.id.energy_textview)
	TextView energy_textview;
	@ViewInject(R.id.index_textview)
	TextView index_textview;
	@ViewInject(R.id.viewpager)
	ViewPager viewpager;
	/**
	 * adapter0 to adapter3 show list0 to list3, and qrtAdapter shows the followed list. All five
	 * share one handler.
	 */
	private QuotationRealtimeAdapter adapter0;
	private QuotationRealtimeAdapter adapter1;
	private QuotationRealtimeAdapter adapter2;
	private QuotationRealtimeAdapter adapter3;
	private QuotationRealtimeAdapter qrtAdapter;
	private QuotationPagerAdapter pagerAdapter;
	/**
	 * list0 to list3 are cleared and refilled in place. qrtlist is replaced by a new reference in
	 * initDatas, so qrtAdapter only sees it after seList.
	 */
	private List<GetQuotesModel.DataBean.SymbolsBean> qrtlist, list0, list1,
			list2, list3;
	/**
	 * Index of the current page, 0 to 4. setTabState reads it to highlight one tab, and it is
	 * passed to the choose screen.
	 */
	private int cur = 0;
	/**
	 * Filled in onViewCreated, which runs before any setTabState call here. Until then both are 0.
	 */
	private int WHITE, BLACK;
	/**
	 * symbolchoose holds the followed English names joined by commas with digits removed. symbol0
	 * to symbol3 hold each group's names from getSymbolStr.
	 */
	private String symbolchoose = "";
	private String symbol0 = "";
	private String symbol1 = "";
	private String symbol2 = "";
	private String symbol3 = "";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		WHITE = resources.getColor(R.color.white);
		BLACK = resources.getColor(R.color.text_black);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title_textview.setText("行情");
		// The lists must exist before initViewPagerSet, because every adapter is built around
		// these list objects.
		qrtlist = new ArrayList<>();
		list0 = new ArrayList<>();
		list1 = new ArrayList<>();
		list2 = new ArrayList<>();
		list3 = new ArrayList<>();
		add_imageview.setVisibility(View.GONE);
		initViewPagerSet();
		// Event 1 carries an int that becomes main_select. The reload happens only if it equals 3.
		// Both subscriptions end at DESTROY_VIEW.
		RxBus.with(this).setEvent(1).setEndEvent(FragmentEvent.DESTROY_VIEW)
				.onNext(new Action1<Events<?>>() {
					@Override
					public void call(Events<?> events) {
						main_select = (int) events.getContent();
						checkUpdate();
					}
				}).create();
		RxBus.with(this).setEvent(2).setEndEvent(FragmentEvent.DESTROY_VIEW)
				.onNext(new Action1<Events<?>>() {
					@Override
					public void call(Events<?> events) {
						// Quotes are dropped while another screen is selected or this fragment is
						// paused.
						if (main_select == 3 && !isSleep) {
							json = (String) events.getContent();
							quota();
						}
					}
				}).create();
		checkUpdate();
	}

	String json;

	private void quota() {
		// Gson returns null for null or empty input, so nothing is posted in that case.
		RealTimeQuoteDatas.DataBean.QuoteBean model = gson.fromJson(json,
				RealTimeQuoteDatas.DataBean.QuoteBean.class);
		if (model != null) {
			// The update is posted rather than applied, so adapter changes run on the handler's
			// thread, not the RxBus delivery thread.
			Message msg = new Message();
			msg.obj = model;
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	private void checkUpdate() {
		// Both requests start together, and each callback writes only its own lists, so arrival
		// order does not matter. Only getAllSymbol dismisses the loading dialog.
		if (main_select == 3 && !isSleep) {
			loadingDialog.show();
			initDatas();
			getAllSymbol();
			cur = 0;
			viewpager.setCurrentItem(cur);
			setTabState();
		}
	}

	/**
	 * 设置适配器
	 */
	private void initViewPagerSet() {
		// With a limit of 5, all five pages stay built, so off-screen lists still receive quote
		// updates.
		viewpager.setOffscreenPageLimit(5);
		qrtAdapter = new QuotationRealtimeAdapter(mContext, qrtlist, handler);
		adapter0 = new QuotationRealtimeAdapter(mContext, list0, handler);
		adapter1 = new QuotationRealtimeAdapter(mContext, list1, handler);
		adapter2 = new QuotationRealtimeAdapter(mContext, list2, handler);
		adapter3 = new QuotationRealtimeAdapter(mContext, list3, handler);
		pagerAdapter = new QuotationPagerAdapter(mInflater, mContext,
				qrtAdapter, adapter0, adapter1, adapter2, adapter3);
		viewpager.setAdapter(pagerAdapter);
		// The page listener is attached after 1500 ms. Swipes before then do not update cur or the
		// tabs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// This fires throughout a drag. position is the leftmost visible page, so
						// dragging from page 2 toward page 1 already reports 1 and moves the
						// highlight.
						cur = position;
						setTabState();
						// The add button shows only when the pager is fully settled (offset 0) on
						// page 0 and the followed list is empty.
						if (positionOffset == 0) {
							if (qrtlist.size() == 0 && position == 0) {
								add_imageview.setVisibility(View.VISIBLE);
							} else {
								add_imageview.setVisibility(View.GONE);
							}
						} else {
							add_imageview.setVisibility(View.GONE);
						}

						// Each flag is set the first time its page scrolls into view and is not
						// reset here.
						switch (position) {
						case 1:
							if (!first) {
								first = true;
							}
							break;
						case 2:
							if (!second) {
								second = true;
							}
							break;
						case 3:
							if (!third) {
								third = true;
							}
							break;
						case 4:
							if (!fourth) {
								fourth = true;
							}
							break;
						}
					}

					@Override
					public void onPageSelected(int position) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			}
		}, 1500);
	}

	boolean first = false;
	boolean second = false;
	boolean third = false;
	boolean fourth = false;

	/**
	 * All five tabs are reset to black on white, then the tab at cur is inverted. A cur outside 0
	 * to 4 leaves no tab highlighted.
	 */
	private void setTabState() {
		optional_textview.setTextColor(BLACK);
		optional_textview.setBackgroundResource(R.drawable.box_p_white);
		currency_textview.setTextColor(BLACK);
		currency_textview.setBackgroundResource(R.drawable.box_p_white);
		commodity_textview.setTextColor(BLACK);
		commodity_textview.setBackgroundResource(R.drawable.box_p_white);
		energy_textview.setTextColor(BLACK);
		energy_textview.setBackgroundResource(R.drawable.box_p_white);
		index_textview.setTextColor(BLACK);
		index_textview.setBackgroundResource(R.drawable.box_p_white);
		switch (cur) {
		case 0:
			optional_textview.setTextColor(WHITE);
			optional_textview.setBackgroundResource(R.drawable.box_p_black);
			break;
		case 1:
			currency_textview.setTextColor(WHITE);
			currency_textview.setBackgroundResource(R.drawable.box_p_black);
			break;
		case 2:
			commodity_textview.setTextColor(WHITE);
			commodity_textview.setBackgroundResource(R.drawable.box_p_black);
			break;
		case 3:
			energy_textview.setTextColor(WHITE);
			energy_textview.setBackgroundResource(R.drawable.box_p_black);
			break;
		case 4:
			index_textview.setTextColor(WHITE);
			index_textview.setBackgroundResource(R.drawable.box_p_black);
			break;
		}
	}

	/**
	 * Starts at 3, so the first checkUpdate loads data before any event 1 arrives.
	 */
	int main_select = 3;

	@Override
	public void onResume() {
		super.onResume();
		// isSleep is cleared before checkUpdate, otherwise the resume reload would be skipped.
		isSleep = false;
		checkUpdate();
	}

	boolean isSleep = false;

	@Override
	public void onPause() {
		super.onPause();
		isSleep = true;
	}

	/**
	 * Rebuilt by initDatas and passed to the choose screen. The cast works because ArrayList is
	 * Serializable.
	 */
	private List<BriefModel> briefModelList = new ArrayList<>();

	@Event({ R.id.optional_textview, R.id.currency_textview,
			R.id.commodity_textview, R.id.energy_textview,
			R.id.index_textview, R.id.add_imageview })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.optional_textview:
			viewpager.setCurrentItem(0);
			break;
		case R.id.currency_textview:
			viewpager.setCurrentItem(1);
			break;
		case R.id.commodity_textview:
			viewpager.setCurrentItem(2);
			break;
		case R.id.energy_textview:
			viewpager.setCurrentItem(3);
			break;
		case R.id.index_textview:
			viewpager.setCurrentItem(4);
			break;
		case R.id.add_imageview:
			// A user id of -1 means no user, so the tap does nothing.
			if (spImp.getUserId() != -1) {
				// bundle is a shared field, so these keys overwrite any earlier values left in it.
				bundle.putSerializable("list", (Serializable) briefModelList);
				bundle.putInt("cur", cur);
				JumpTo(QuotationChooseActivity.class, bundle);
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 must carry a SymbolsBean in obj. Its bid is passed on under "price".
				GetQuotesModel.DataBean.SymbolsBean symbol = (GetQuotesModel.DataBean.SymbolsBean) msg.obj;
				bundle.putString("symbol", symbol.getSymbolEn());
				bundle.putString("symbolCn", symbol.getSymbolCn());
				bundle.putDouble("price", symbol.getBid());
				bundle.putInt("digits", symbol.getDigits());
				JumpTo(QuotationDetailsActivity.class, bundle);
				break;
			case 2:
				RealTimeQuoteDatas.DataBean.QuoteBean model = (RealTimeQuoteDatas.DataBean.QuoteBean) msg.obj;
				// The same quote goes to every adapter whose list has rows. Empty lists are
				// skipped.
				if (qrtlist.size() != 0) {
					qrtAdapter.setUpdateModel(model);
				}
				if (list0.size() != 0) {
					adapter0.setUpdateModel(model);
				}
				if (list1.size() != 0) {
					adapter1.setUpdateModel(model);
				}
				if (list2.size() != 0) {
					adapter2.setUpdateModel(model);
				}
				if (list3.size() != 0) {
					adapter3.setUpdateModel(model);
				}
				break;

			case 4:
				// Sent by initDatas once the followed list has loaded, so the add button appears
				// when that list is empty.
				if (qrtlist.size() == 0) {
					add_imageview.setVisibility(View.VISIBLE);
				} else {
					add_imageview.setVisibility(View.GONE);
				}
				break;
			}
			super.dispatchMessage(msg);
		}

	};

	public void getAllSymbol() {
		Map<String, Object> map = new HashMap<>();
		map.put("userId", spImp.getUserId());
		MyOkHttpUtils
		.getServiceDatas(
				map,
				"http://api.example/api/deal/symbol/price",
				new MyOkHttpUtils.ServiceStatus() {
					@Override
					public void success(String response, int id) {
						// A null response skips parsing, but the dialog is still dismissed below.
						if (response != null) {
							JsonAnalysisModel jam = JsonAnalysisUtils
									.jsonAnalysis(response,
											GetQuotesModel.class);
							if (jam.isSuccess()) {
								GetQuotesModel model = (GetQuotesModel) jam
										.getData();
								// Symbols are regrouped from scratch each load, and a group
								// outside 0 to 3 is dropped. For example, groups 0, 2 and 5 give
								// one row each in list0 and list2, and the 5 goes nowhere.
								list0.clear();
								list1.clear();
								list2.clear();
								list3.clear();
								for (int i = 0; i < model.getData().getSymbols()
										.size(); i++) {
									GetQuotesModel.DataBean.SymbolsBean symbolsBean = model
											.getData().getSymbols().get(i);
									switch (symbolsBean.getGroup()) {
									case 0:
										list0.add(symbolsBean);
										break;
									case 1:
										list1.add(symbolsBean);
										break;
									case 2:
										list2.add(symbolsBean);
										break;
									case 3:
										list3.add(symbolsBean);
										break;
									}
								}
								// Each is a comma-joined list of English names, for example
								// "A,B,C", or "" for an empty group.
								symbol0 = getSymbolStr(list0);
								symbol1 = getSymbolStr(list1);
								symbol2 = getSymbolStr(list2);
								symbol3 = getSymbolStr(list3);
								// The same list objects are handed over, so the adapters keep
								// sharing them with these fields.
								adapter0.seList(list0);
								adapter1.seList(list1);
								adapter2.seList(list2);
								adapter3.seList(list3);
							} else {
								ToastUtils.showToast(jam.getMsg());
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
	 * 获取用户自选icon列表
	 */
	private void initDatas() {
		Map<String, Object> map = new HashMap<>();
		map.put("userId", spImp.getUserId());
		MyOkHttpUtils
				.getServiceDatas(
						map,
						"http://api.example/api/deal/symbol/focus",
						new MyOkHttpUtils.ServiceStatus() {
							@Override
							public void success(String response, int id) {
								if (response != null) {
									JsonAnalysisModel jam = JsonAnalysisUtils
											.jsonAnalysis(response,
													GetQuotesModel.class);
									if (jam.isSuccess()) {
										GetQuotesModel model = (GetQuotesModel) jam
												.getData();
										// The server's list replaces qrtlist outright. The handler
										// check and the add-button logic read this new object.
										qrtlist = model.getData().getSymbols();
										briefModelList.clear();
										for (int i = 0; i < qrtlist.size(); i++) {
											// The first name starts the string fresh, and later
											// names are appended after a comma with their digit
											// runs removed. For example, "AB12" and "CD3" give
											// "AB,CD". An empty list leaves the previous value
											// unchanged.
											if (i == 0) {
												symbolchoose = qrtlist.get(i)
														.getSymbolEn()
														.replaceAll("\\d+", "");
											} else {
												symbolchoose += ","
														+ qrtlist.get(i)
																.getSymbolEn()
																.replaceAll(
																		"\\d+",
																		"");
											}
											// The group int is turned into a String with + "" for
											// BriefModel.
											briefModelList
													.add(new BriefModel(
															qrtlist.get(i)
																	.getSymbolEn(),
															qrtlist.get(i)
																	.getSymbolCn(),
															qrtlist.get(i)
																	.getGroup()
																	+ ""));
										}
										// Message 4 runs later on the handler, after qrtlist has
										// already been replaced, so the button check sees the new
										// size.
										handler.sendEmptyMessage(4);
										qrtAdapter.seList(qrtlist);
									}
								}
							}

							@Override
							public void faild(Call call, Exception e, int id) {
							}
						});
	}

	private String getSymbolStr(List<GetQuotesModel.DataBean.SymbolsBean> list) {
		// Names are joined with commas in list order, for example A, B, C gives "A,B,C". An empty
		// list returns "".
		String symbol = "";
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				symbol = list.get(i).getSymbolEn();
			} else {
				symbol += "," + list.get(i).getSymbolEn();
			}
		}
		return symbol;
	}

}
