/*
 * Robolectric tests of the home and information tabs against the stub server: banners with page
 * dots, followed symbols with pushed prices, the article list, pull-to-refresh, paging to the end,
 * failed requests and answers that arrive after the screen has gone, plus the web page these rows
 * open. StubServer.failing holds paths for the stub to fail; @After clears it and disconnects the
 * socket so each test starts with a working server. The static helpers find fragments and text,
 * fake a pull gesture and scroll for the next page, and fragment and text are package-visible for
 * reuse.
 */
package com.pelvonix.huiyou;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.home.activity.NewsFlashActivity;
import com.pelvonix.huiyou.home.fragment.HomeFragment;
import com.pelvonix.huiyou.information.fragment.InformationFragment;
import com.pelvonix.huiyou.quotation.activity.QuotationDetailsActivity;

import com.pelvonix.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home and information tabs, and the web page they open. */
@RunWith(AppTestRunner.class)
public class HomeTest {
	@After
	public void closeSocket() {
		StubServer.failing.clear();
		if (MainActivity.socket != null) MainActivity.socket.disconnect();
	}

	@Test
	public void homeShowsBannersSymbolsArticlesAndOpensThem() {
		MainActivity main = Host.start(MainActivity.class, null);
		HomeFragment home = fragment(main, HomeFragment.class);
		View root = home.getView();
		ViewGroup dots = root.findViewById(R.id.banner_point_linearlayout), hotDots = root.findViewById(R.id.hot_point_linearlayout);
		RecyclerView list = root.findViewById(R.id.home_recyclerview);
		// Waits for three banners, two pages of hot symbols, nine list rows and the cell for a
		// named symbol.
		Host.waitFor("banners, symbols, articles", () -> dots.getChildCount() == 3 && hotDots.getChildCount() == 2
				&& list.getAdapter().getItemCount() == 9 && text(root, "欧元美元") != null);
		int on = 0;
		// Exactly one dot is enabled: the one for the banner on screen.
		for (int i = 0; i < 3; i++) on += dots.getChildAt(i).isEnabled() ? 1 : 0;
		assertEquals("one dot marks the shown banner", 1, on);
		assertEquals("示例资讯", ((TextView) root.findViewById(R.id.title_textview)).getText().toString());

		Host.click(root.findViewById(R.id.banner_imageview));
		assertWeb(main, "实时行情", "http://app.example/app/banner.html?id=1");
		// Row 1 is expected to open article 25.
		Host.click(list.findViewHolderForAdapterPosition(1).itemView);
		assertWeb(main, "资讯详情", "http://app.example/app/information-detail.html?id=25");
		Host.click(root.findViewById(R.id.news1_view));
		assertWeb(main, "财经日历", "https://rili-d.jin10.com/open.php");
		Host.click(root.findViewById(R.id.news2_view));
		// advance(10) lets the posted start run before it is checked.
		Host.advance(10);
		assertEquals(NewsFlashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The parent of the symbol's name is the cell that also holds its price.
		View cell = (View) text(root, "欧元美元").getParent();
		TextView price = cell.findViewById(R.id.price_textview);
		String first = price.getText().toString();
		// Waits for a price pushed over the socket to replace the first one shown.
		Host.waitFor("a pushed price", () -> !price.getText().toString().equals(first));
		Host.click(cell);
		Host.advance(10);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(QuotationDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("EURUSD", details.getStringExtra("symbol"));

		// The loading dialog shows while the refresh runs and hides once the answers are in.
		pull(root.findViewById(R.id.home_easyrefreshlayout));
		assertTrue("refreshing", home.loadingDialog.isShowing());
		Host.waitFor("refreshed", () -> !home.loadingDialog.isShowing());
	}

	/** Banners that fail show the bundled placeholder; followed symbols that fail come with the next refresh. */
	@Test
	public void failedBannersAndSymbols() {
		// Both home requests fail on the first load, so the banner area shows one dot for the
		// placeholder and no hot-symbol pages.
		StubServer.failing.add("/api/showHyBanner");
		StubServer.failing.add("/api/deal/symbol/focus");
		MainActivity main = Host.start(MainActivity.class, null);
		View root = fragment(main, HomeFragment.class).getView();
		ViewGroup dots = root.findViewById(R.id.banner_point_linearlayout), hotDots = root.findViewById(R.id.hot_point_linearlayout);
		Host.waitFor("the placeholder banner", () -> dots.getChildCount() == 1);
		assertEquals(0, hotDots.getChildCount());
		pull(root.findViewById(R.id.home_easyrefreshlayout));
		Host.waitFor("symbols and banners", () -> hotDots.getChildCount() == 2 && dots.getChildCount() == 3 && text(root, "欧元美元") != null);
	}

	/** Answers that come after the main screen has gone are dropped. */
	@Test
	public void answersAfterTheScreenHasGone() throws Exception {
		// Created and started without resuming, then destroyed while the tab's answers are still
		// queued.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create().start();
		Thread.sleep(1500); // the home tab's answers wait on the main looper
		screen.stop().destroy();
		// Runs the late answers; the test passes if none of them throws.
		Host.advance(1000);
	}

	@Test
	public void informationPagesToTheEndAndRefreshStartsOver() {
		MainActivity main = Host.start(MainActivity.class, null);
		Host.click(main.findViewById(R.id.information_view));
		Host.advance(100);
		View root = fragment(main, InformationFragment.class).getView();
		RecyclerView list = root.findViewById(R.id.recyclerview);
		assertEquals("资讯", ((TextView) root.findViewById(R.id.title_textview)).getText().toString());
		// The first page holds eight rows.
		Host.waitFor("first page", () -> list.getAdapter().getItemCount() == 8);
		Host.click(list.findViewHolderForAdapterPosition(0).itemView);
		assertWeb(main, "资讯详情", "http://app.example/app/information-detail.html?id=25");
		// Each scroll to the end loads one more page: 8 rows, then 8, then the last page's single
		// row, giving 16, 24 and 25.
		for (int rows : new int[]{16, 24, 25}) more(list, rows);
		// Back to the top so the pull reaches the refresh layout.
		list.scrollToPosition(0);
		Host.advance(100);
		pull(root.findViewById(R.id.easyrefreshlayout));
		// Refresh drops the loaded pages and starts again from page 1, and paging then continues
		// to 16 rows.
		Host.waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 8);
		more(list, 16);
	}

	@Test
	public void webPageShowsTitleLoadsUrlAndBackCloses() {
		Bundle b = new Bundle();
		b.putString("url", "http://app.example/app/advert.html");
		WebActivity web = Host.start(WebActivity.class, b);
		// Without a title extra the title stays empty.
		assertEquals("no title: empty", "", ((TextView) web.findViewById(R.id.title_textview)).getText().toString());
		assertEquals("http://app.example/app/advert.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		Host.click(web.findViewById(R.id.left_imageview));
		assertTrue(web.isFinishing());
	}

	static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
		// Returns the first added fragment of the type, or fails the test if there is none.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
		throw new AssertionError(type.getSimpleName() + " not added");
	}

	static TextView text(View v, String s) {
		// Depth-first search; contentEquals compares the text whatever CharSequence type the view
		// holds.
		if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i), s);
			if (t != null) return t;
		}
		return null;
	}

	/** Pulls the list down past the refresh threshold. */
	static void pull(View layout) {
		// All events share one down time; the finger moves from y 10 to 500, well past the
		// threshold.
		long t = SystemClock.uptimeMillis();
		int[] ys = {10, 40, 200, 500};
		for (int i = 0; i < ys.length; i++)
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		// UP at the final position releases the pull so the refresh starts.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 50, 500, 0));
	}

	/** Scrolls to the last row and waits for the list to hold that many rows. */
	static void more(RecyclerView list, int rows) {
		// Scrolling to the last row makes the list ask for the next page.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		Host.waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
	}

	private static void assertWeb(MainActivity from, String title, String url) {
		// advance(10) runs the queued start before the new page is read.
		Host.advance(10);
		WebActivity web = Host.next(from, WebActivity.class);
		assertEquals(title, ((TextView) web.findViewById(R.id.title_textview)).getText().toString());
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
