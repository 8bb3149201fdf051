/*
 * Robolectric tests of the quotes tab of MainActivity. quotesTab empties a logged-in user's
 * watchlist, then checks each page's rows, a price change from the live feed, the row click and
 * add button that start other activities, and the switch to the index tab. quoteColours sends
 * hand-made ticks through RxBus and checks a watchlist row's text and colours. open() shows the
 * tab and sets main and pager for the helpers; page() finds a page's list by its place on screen.
 * quiet() runs after each test.
 */
package com.pelvonix.huiyou.quotation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.AppTestRunner;
import com.pelvonix.huiyou.Host;
import com.pelvonix.huiyou.MainActivity;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.quotation.activity.QuotationChooseActivity;
import com.pelvonix.huiyou.quotation.activity.QuotationDetailsActivity;
import com.pelvonix.huiyou.quotation.fragment.QuotationFragment;
import com.pelvonix.huiyou.utils.rxbus.RxBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The quotes tab of MainActivity. */
@RunWith(AppTestRunner.class)
public class QuotesTest {
	/**
	 * Set by open() and read by page(), so each test calls open() before any helper.
	 */
	private MainActivity main;
	private ViewPager pager;

	@After
	public void quiet() { // no ticks into later tests
		if (MainActivity.socket != null) MainActivity.socket.disconnect();
	}

	@Test
	public void quotesTab() throws Exception {
		// The returned number is sent as userId below, so it stands for the account's id.
		int user = Host.login("13600000601");
		// With an empty symbol list, diySymbol skips the blank name and stores an empty watchlist,
		// so page 0 starts with no rows.
		Host.post("http://api.example/api/deal/symbol/diySymbol", "userId=" + user + "&symbol=");
		View tab = open();
		assertEquals(0, page(0).getAdapter().getItemCount());
		View add = tab.findViewById(R.id.add_imageview);
		assertEquals(View.VISIBLE, add.getVisibility());
		String[] first = {"EURUSD", "XAUUSD", "USOIL", "DJI"}; // 货币 商品 能源 指数
		// Pages 1 to 4 show StubServer's groups 0, 2, 3 and 1: six currencies from EURUSD, four
		// metals from XAUUSD, three energies from USOIL and five indices from DJI.
		int[] sizes = {6, 4, 3, 5};
		for (int p = 1; p <= 4; p++) {
			assertEquals(sizes[p - 1], page(p).getAdapter().getItemCount());
			assertEquals(first[p - 1], text(page(p).getChildAt(0), R.id.symbolcn_textview));
		}
		// The prices shown on page 1 now; the wait ends once a tick from the socket changes any of
		// them.
		String before = prices(page(1));
		Host.waitFor("a pushed price", () -> !prices(page(1)).equals(before));
		RxBus.getInstance().send(2, ""); // an empty push is dropped
		Host.advance(100);

		// Row 2 of page 1 is USDJPY (EURUSD, GBPUSD, USDJPY), and its 3 digits must travel in the
		// intent.
		Host.click(page(1).getChildAt(2));
		Host.advance(100);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(QuotationDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("USDJPY", details.getStringExtra("symbol"));
		assertEquals(3, details.getIntExtra("digits", 0));
		Host.click(add);
		Intent choose = shadowOf(main).getNextStartedActivity();
		assertEquals(QuotationChooseActivity.class.getName(), choose.getComponent().getClassName());
		// The emptied watchlist reaches the chooser as an empty list.
		assertEquals(0, ((List<?>) choose.getSerializableExtra("list")).size());

		Host.advance(1500); // the tab row follows the pager from then on
		TextView index = tab.findViewById(R.id.index_textview);
		Host.click(index);
		Host.advance(1000);
		View screen = main.getWindow().getDecorView(); // a frame drawn: the pager's scroll runs in draw
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		// Page 4 holds the indices, the page the index tab leads to.
		assertEquals(4, pager.getCurrentItem());
		assertEquals(Color.WHITE, index.getCurrentTextColor());
		// The add button that page 0 shows is hidden on page 4.
		assertEquals(View.GONE, add.getVisibility());
	}

	/** Rise red, fall green: the change, the price and the flash dot of a watchlist row. */
	@Test
	public void quoteColours() throws Exception {
		open(); // logged out: the starting watchlist, EURUSD first
		// The socket is cut so that only the pushes below reach the list.
		MainActivity.socket.disconnect();
		// Yesterday's close is the base of the shown percentage: a bid of 0.98 times it must read
		// -2.00%.
		double close = new JSONObject(Host.post("http://quotes-api.example/api/quote/symbolPrice", "symbol=EURUSD"))
				.getJSONObject("data").getJSONObject("price").getDouble("yesterdayClosePrice");
		int red = main.getResources().getColor(R.color.custom_red), green = main.getResources().getColor(R.color.custom_green);

		push("EURUSD", close * 0.98);
		View row = page(0).getChildAt(0);
		assertEquals("-2.00%", text(row, R.id.percent_textview));
		assertEquals(green, ((TextView) row.findViewById(R.id.percent_textview)).getCurrentTextColor());
		assertEquals(green, ((TextView) row.findViewById(R.id.price_textview)).getCurrentTextColor());
		assertEquals(R.drawable.bg_round_green, dot(row));

		// Rounded to EURUSD's 5 digits so the shown price equals the pushed one; a close of
		// 1.08500 gives 1.09585.
		double up = Math.round(close * 1.01e5) / 1e5;
		push("EURUSD", up);
		row = page(0).getChildAt(0);
		assertEquals(String.format("%.5f", up), text(row, R.id.price_textview));
		assertEquals("+1.00%", text(row, R.id.percent_textview));
		assertEquals(red, ((TextView) row.findViewById(R.id.percent_textview)).getCurrentTextColor());
		assertEquals(red, ((TextView) row.findViewById(R.id.price_textview)).getCurrentTextColor());
		assertEquals(R.drawable.bg_round_red, dot(row));

		push("HSI", 5); // no decimals, shorter than the enlarged digits
		// Row 4 is HSI, the fifth of the starting watchlist (EURUSD, USDJPY, XAUUSD, USOIL, HSI).
		assertEquals("5", text(page(0).getChildAt(4), R.id.price_textview));
	}

	/**
	 * Returns the QuotationFragment's view; if several fragments are of that type, the last one
	 * listed wins.
	 */
	private View open() {
		main = Host.start(MainActivity.class, null);
		Host.click(main.findViewById(R.id.quotation_view));
		Host.advance(100);
		View tab = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof QuotationFragment) tab = f.getView();
		}
		pager = tab.findViewById(R.id.viewpager);
		// Page 4 with 5 rows means the last page's list is bound and laid out; before that the
		// page may be missing or empty.
		Host.waitFor("the quote pages", () -> page(4) != null && page(4).getChildCount() == 5);
		return tab;
	}

	/** The list on the pager's page at that position. */
	private RecyclerView page(int position) {
		// The pager's children need not be in page order, so a page is found by its left edge:
		// with a 1080-pixel pager, page 2 starts at 2160.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			// An unmeasured pager has width 0, where every page would match position 0, so null is
			// returned then, and also when the page has not been made yet.
			if (pager.getWidth() > 0 && p.getLeft() == position * pager.getWidth()) return p.findViewById(R.id.recyclerview);
		}
		return null;
	}

	private void push(String symbol, double bid) throws InterruptedException {
		Thread.sleep(1100); // the list takes pushes at most once a second
		Host.advance(1100);
		// The fields follow StubServer's tick, with bid, ask and market all set to the one price.
		RxBus.getInstance().send(2, "{\"symbol\":\"" + symbol + "\",\"bid\":" + bid + ",\"ask\":" + bid + ",\"market\":" + bid
				+ ",\"time\":" + System.currentTimeMillis() + "}");
		Host.advance(100);
	}

	private static int dot(View row) {
		// Robolectric's shadow gives the resource the dot's drawable came from, such as
		// bg_round_red or bg_round_green.
		return shadowOf(((ImageView) row.findViewById(R.id.price_imageview)).getDrawable()).getCreatedFromResId();
	}

	private static String prices(RecyclerView list) {
		StringBuilder all = new StringBuilder();
		// Joins the price texts of the laid-out rows with spaces, so any changed digit changes the
		// string.
		for (int i = 0; i < list.getChildCount(); i++) all.append(text(list.getChildAt(i), R.id.price_textview)).append(' ');
		return all.toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
