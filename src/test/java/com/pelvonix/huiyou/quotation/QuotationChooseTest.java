/*
 * Drives QuotationChooseActivity, the watchlist editor, with the extras the quotes tab passes: the
 * user's current list as BriefModels and cur 0. open logs a fresh phone in at the stub, reads its
 * focus list and waits until the four-page ViewPager of groups is laid out; page finds a page's
 * grid by screen position, since child index need not match page order. Taps on the top list
 * remove symbols, taps on the grids add them, a long press drags to reorder, and the save in the
 * title bar stores the list, which watchlist reads back from the stub.
 */
package com.pelvonix.huiyou.quotation;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvonix.huiyou.AppTestRunner;
import com.pelvonix.huiyou.Host;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.quotation.activity.QuotationChooseActivity;
import com.pelvonix.huiyou.quotation.model.BriefModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The watchlist editor, opened as the quotes tab opens it. */
@RunWith(AppTestRunner.class)
public class QuotationChooseTest {
	private QuotationChooseActivity choose;
	private ViewPager pager;
	private RecyclerView top;
	/**
	 * The logged-in user's id, used by watchlist to read the saved list.
	 */
	private int user;

	@Test
	public void editWatchlist() throws Exception {
		open("13600000801", true); // EURUSD USDJPY XAUUSD USOIL HSI
		// Grey marks a symbol that is already in the watchlist.
		int grey = choose.getResources().getColor(R.color.light_grey);
		assertEquals(5, top.getAdapter().getItemCount());
		assertEquals(grey, color(page(0).getChildAt(0)));
		Host.click(top.getChildAt(0)); // removes EURUSD, free again below
		Host.advance(100);
		assertEquals(4, top.getAdapter().getItemCount());
		// EURUSD's cell turns black again once it is free.
		assertEquals(choose.getResources().getColor(R.color.text_black), color(page(0).getChildAt(0)));
		Host.click(page(0).getChildAt(1)); // adds GBPUSD, greyed
		Host.advance(100);
		Host.click(page(0).getChildAt(1)); // a second tap is ignored
		Host.advance(100);
		assertEquals(5, top.getAdapter().getItemCount());
		assertEquals(grey, color(page(0).getChildAt(1)));

		View from = top.getChildAt(0); // long press on USDJPY, dragged past XAUUSD
		float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Held 1000 ms of looper time to count as a long press, then four moves of 0.3 width each
		// and a release at 1.2 widths, one slot to the right.
		top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Host.advance(1000);
		for (int i = 1; i <= 4; i++) {
			top.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 50, MotionEvent.ACTION_MOVE, x + i * from.getWidth() * 0.3f, y, 0));
			Host.advance(50);
		}
		top.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x + from.getWidth() * 1.2f, y, 0));
		Host.advance(500);

		Host.click(choose.findViewById(R.id.right_textview));
		Host.waitFor("the save", choose::isFinishing);
		assertEquals("自选操作成功", ShadowToast.getTextOfLatestToast());
		// Traced: EURUSD removed leaves USDJPY XAUUSD USOIL HSI, GBPUSD is added at the end, and
		// USDJPY dragged past XAUUSD gives this order.
		assertEquals("XAUUSD,USDJPY,USOIL,HSI,GBPUSD", watchlist());
	}

	/** Emptied, the watchlist shows the dotted placeholder, which a tap leaves alone. */
	@Test
	public void emptiedWatchlist() throws Exception {
		open("13600000803", true);
		for (int i = 0; i < 5; i++) {
			Host.click(top.getChildAt(0));
			Host.advance(500);
		}
		// A sixth tap hits the placeholder, which stays as the one item.
		Host.click(top.getChildAt(0));
		Host.advance(500);
		assertEquals("选择下方您感兴趣的品种", ((TextView) choose.findViewById(R.id.note_textview)).getText().toString());
		assertEquals(1, top.getAdapter().getItemCount());
		assertEquals(1, top.getChildCount());
		Host.click(choose.findViewById(R.id.right_textview));
		Host.waitFor("the save", choose::isFinishing);
		assertEquals("", watchlist());
	}

	@Test
	public void fifteenAtMost() throws Exception {
		open("13600000802", true);
		// Page and cell of eleven free symbols; with the five already held, the eleventh is
		// refused and the list stops at 15.
		int[][] free = {{0, 1}, {0, 3}, {0, 4}, {0, 5}, {1, 1}, {1, 2}, {1, 3}, {2, 1}, {2, 2}, {3, 0}, {3, 1}};
		for (int[] f : free) {
			Host.click(page(f[0]).getChildAt(f[1]));
			Host.advance(100);
		}
		assertEquals(15, top.getAdapter().getItemCount());
		assertEquals("您最多只可以添加15个自选项目", ShadowToast.getTextOfLatestToast());
		assertEquals(choose.getResources().getColor(R.color.text_black), color(page(3).getChildAt(1))); // NDX not taken
		Host.click(choose.findViewById(R.id.right_textview));
		Host.waitFor("the save", choose::isFinishing);
		assertEquals(15, watchlist().split(",").length);
	}

	/** No user the server knows: its refusal is shown and the editor stays. */
	@Test
	public void refusalShown() throws Exception {
		open(null, false);
		Host.click(choose.findViewById(R.id.right_textview));
		Host.waitFor("the answer", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(choose.isFinishing());
	}

	private void open(String phone, boolean login) throws Exception {
		ArrayList<BriefModel> list = new ArrayList<>();
		if (login) {
			user = Host.login(phone);
			JSONArray focus = new JSONObject(Host.post("http://api.example/api/deal/symbol/focus", "userId=" + user))
					.getJSONObject("data").getJSONArray("symbols");
			for (int i = 0; i < focus.length(); i++) {
				JSONObject s = focus.getJSONObject(i);
				list.add(new BriefModel(s.getString("symbolEn"), s.getString("symbolCn"), s.getInt("group") + ""));
			}
		}
		Bundle extras = new Bundle();
		extras.putSerializable("list", list);
		extras.putInt("cur", 0);
		choose = Host.start(QuotationChooseActivity.class, extras);
		pager = choose.findViewById(R.id.viewpager);
		top = choose.findViewById(R.id.top_recyclerview);
		// The fourth page's grid has five cells once the groups are in.
		Host.waitFor("the groups", () -> page(3) != null && page(3).getChildCount() == 5);
	}

	/** The grid on the pager's page at that position: 货币 商品 能源 指数. */
	private RecyclerView page(int position) {
		// Null until the pager has four laid-out children, so waitFor keeps polling.
		if (pager.getChildCount() < 4 || pager.getChildAt(0).getWidth() == 0) return null;
		for (int i = 0; i < 4; i++) {
			int before = 0;
			// A child's page position is the number of children left of it; with lefts 0, w, 2w
			// and 3w, the child at 2w is page 2.
			for (int j = 0; j < 4; j++) if (pager.getChildAt(j).getLeft() < pager.getChildAt(i).getLeft()) before++;
			if (before == position) return pager.getChildAt(i).findViewById(R.id.recyclerview);
		}
		return null;
	}

	private String watchlist() throws Exception {
		JSONArray focus = new JSONObject(Host.post("http://api.example/api/deal/symbol/focus", "userId=" + user))
				.getJSONObject("data").getJSONArray("symbols");
		StringBuilder out = new StringBuilder();
		// Comma-joined, and an empty string when the list is empty.
		for (int i = 0; i < focus.length(); i++) out.append(i == 0 ? "" : ",").append(focus.getJSONObject(i).getString("symbolEn"));
		return out.toString();
	}

	private static int color(View cell) {
		return ((TextView) cell.findViewById(R.id.symbolcn_textview)).getCurrentTextColor();
	}
}
