/*
 * Drives QuotationDetailsActivity for XAUUSD and reads its InteractiveKLineView chart back:
 * entries come from the current render's entry list, drawn texts from a Canvas that records each
 * drawText call. open starts the screen with symbol, name, price and digits extras and waits for
 * the 1440-entry time line; the period tabs switch to K-line renders of 120 bars. tick posts a
 * quote JSON on RxBus event 2 and runs the looper 50 ms so the screen handles it. The @Before hook
 * disconnects MainActivity's socket so only ticks sent here arrive.
 */
package com.pelvonix.huiyou.quotation;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obrerix.ikvstockchart.InteractiveKLineView;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.render.AbstractRender;
import com.obrerix.ikvstockchart.render.KLineRender;
import com.obrerix.ikvstockchart.render.TimeLineRender;
import com.pelvonix.huiyou.AppTestRunner;
import com.pelvonix.huiyou.Host;
import com.pelvonix.huiyou.MainActivity;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.quotation.activity.QuotationDetailsActivity;
import com.pelvonix.huiyou.utils.BaseUtils;
import com.pelvonix.huiyou.utils.rxbus.RxBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QuotationDetailsActivity and its chart (com.obrerix.ikvstockchart); ticks sent as MainActivity sends them. */
@RunWith(AppTestRunner.class)
public class QuotationDetailsTest {
	private QuotationDetailsActivity details;
	private InteractiveKLineView chart;

	@Before
	public void quiet() { // only the test's own ticks
		if (MainActivity.socket != null) MainActivity.socket.disconnect();
	}

	@Test
	public void detailsScreen() {
		open();
		// The 2300.456 extra is shown with the two digits passed in.
		assertEquals("2300.46", text(R.id.mark_price_textview));
		assertEquals("现货黄金", text(R.id.cn_textview));
		// Taps until the advert has loaded and a tap starts an activity; peek leaves the intent
		// for the check below.
		Host.waitFor("the advert", () -> {
			Host.click(details.findViewById(R.id.advertisement_imageview));
			return shadowOf(details).peekNextStartedActivity() != null;
		});
		assertEquals(WebActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		Host.click(details.findViewById(R.id.five_minite_textview));
		Host.waitFor("5-minute bars", () -> chart.getRender() instanceof KLineRender && entries().size() == 120);
		assertEquals(Color.WHITE, ((TextView) details.findViewById(R.id.five_minite_textview)).getCurrentTextColor());
		List<String> plain = drawn();
		long t = SystemClock.uptimeMillis();
		// A tap in the middle of the chart, 40 dp down in the main pane, highlights one bar.
		float x = chart.getWidth() / 2f, y = AbstractRender.dp(40);
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AbstractRender render = chart.getRender();
		assertTrue(render.isHighlighted());
		int i = render.getHighlightIndex();
		Entry e = entries().get(i);
		List<String> lit = drawn();
		String price = AbstractRender.format(e.getClose(), 2), label = render.getXLabel(i);
		// Highlighting adds the bar's close once on the Y axis and its X label once on the X axis.
		assertEquals(Collections.frequency(plain, price) + 1, Collections.frequency(lit, price)); // Y axis marker
		assertEquals(Collections.frequency(plain, label) + 1, Collections.frequency(lit, label)); // X axis marker
		assertTrue(lit.contains(details.getString(com.obrerix.ikvstockchart.R.string.macd_normal, // the MACD pane
				AbstractRender.format(e.getDiff(), 2), AbstractRender.format(e.getDea(), 2), AbstractRender.format(e.getMacd(), 2))));

		tick("EURUSD", System.currentTimeMillis(), 1.2); // another symbol's tick is not this screen's
		assertEquals("2300.46", text(R.id.mark_price_textview));
		tick("XAUUSD", System.currentTimeMillis(), 2345.6);
		assertEquals("2345.60", text(R.id.mark_price_textview));
	}

	/** Change against yesterday's close in red or green; a tick within the bar's period moves it, one past it opens a bar. */
	@Test
	public void barRulesAndColours() throws Exception {
		open();
		double close = new JSONObject(Host.post("http://quotes-api.example/api/quote/symbolPrice", "symbol=XAUUSD"))
				.getJSONObject("data").getJSONObject("price").getDouble("yesterdayClosePrice");
		int real = 0;
		while (real < entries().size() && !entries().get(real).getXLabel().equals("0")) real++;
		long t = Long.parseLong(entries().get(real - 1).getXLabel());
		// Close times 1.01 and 0.98, rounded to cents: a close of 2300.00 gives 2323.00 (+1.00%)
		// and 2254.00 (-2.00%).
		double up = Math.round(close * 101) / 100.0, down = Math.round(close * 98) / 100.0;
		tick("XAUUSD", t + 30000, up); // the minute line's bar is a minute: no reload of the day
		// The latest dialog is the loading one; not showing means the day was not fetched again.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading.isShowing());
		assertEquals(1440, entries().size());
		assertEquals((float) up, entries().get(real - 1).getClose(), 0);
		assertEquals("+1.00%", text(R.id.rate_of_change_textview));
		assertEquals("+" + String.format("%.2f", up - close), text(R.id.price_var_textview));
		int red = details.getResources().getColor(R.color.custom_red), green = details.getResources().getColor(R.color.custom_green);
		for (int id : new int[]{R.id.rate_of_change_textview, R.id.price_var_textview, R.id.mark_price_textview}) assertEquals(red, color(id));
		tick("XAUUSD", t + 50000, down);
		// Still the same minute, so only the bar's low drops.
		assertEquals((float) down, entries().get(real - 1).getLow(), 0);
		assertEquals("-2.00%", text(R.id.rate_of_change_textview));
		for (int id : new int[]{R.id.rate_of_change_textview, R.id.price_var_textview, R.id.mark_price_textview}) assertEquals(green, color(id));

		Host.click(details.findViewById(R.id.five_minite_textview));
		Host.waitFor("5-minute bars", () -> chart.getRender() instanceof KLineRender && entries().size() == 120);
		Entry bar = entries().get(119);
		// The bar's X label lacks the year, so the current year is prefixed to get its start time.
		long start = BaseUtils.getMillionSecondsFromDate(Year.now() + "-" + bar.getXLabel());
		float high = bar.getHigh() + 5;
		// Four minutes into a five-minute bar: it moves; at five minutes a new bar opens with all
		// four prices equal.
		tick("XAUUSD", start + 4 * 60000, high);
		assertEquals(120, entries().size());
		Entry moved = entries().get(119);
		assertEquals(bar.getOpen(), moved.getOpen(), 0);
		assertEquals(high, moved.getHigh(), 0);
		assertEquals(high, moved.getClose(), 0);
		tick("XAUUSD", start + 5 * 60000, 2222.22);
		assertEquals(121, entries().size());
		Entry opened = entries().get(120);
		for (float v : new float[]{opened.getOpen(), opened.getHigh(), opened.getLow(), opened.getClose()}) assertEquals(2222.22f, v, 0);

		Host.click(details.findViewById(R.id.month_textview)); // a month's bar is 30 days
		Host.waitFor("month bars", () -> chart.getRender() instanceof KLineRender && entries().size() == 120);
		// Type 43200 is 30 days in minutes; a tick 15 days into the last bar stays in it.
		JSONArray months = new JSONObject(Host.post("http://quotes-api.example/api/quote/historyQuote", "symbol=XAUUSD&type=43200"))
				.getJSONObject("data").getJSONArray("quotes");
		tick("XAUUSD", months.getJSONObject(119).getLong("time") + 15 * 86400000L, 2333.33);
		assertEquals(120, entries().size());
		assertEquals(2333.33f, entries().get(119).getClose(), 0);
	}

	private void open() {
		Bundle extras = new Bundle();
		extras.putString("symbol", "XAUUSD");
		extras.putString("symbolCn", "现货黄金");
		extras.putDouble("price", 2300.456);
		extras.putInt("digits", 2);
		details = Host.start(QuotationDetailsActivity.class, extras);
		chart = details.findViewById(R.id.k_line);
		Host.waitFor("the time line", () -> chart.getRender() instanceof TimeLineRender && entries().size() == 1440);
	}

	private void tick(String symbol, long time, double market) {
		// Bid, ask and market all carry the same price.
		RxBus.getInstance().send(2, "{\"symbol\":\"" + symbol + "\",\"bid\":" + market + ",\"ask\":" + market
				+ ",\"market\":" + market + ",\"time\":" + time + "}");
		Host.advance(50);
	}

	private List<Entry> entries() {
		return chart.getRender().getEntrySet().getEntryList();
	}

	/** The texts the chart draws. */
	private List<String> drawn() {
		List<String> texts = new ArrayList<>();
		// Only this drawText overload is recorded; text drawn through others is not.
		chart.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	private String text(int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	private int color(int id) {
		return ((TextView) details.findViewById(id)).getCurrentTextColor();
	}
}
