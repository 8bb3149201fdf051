/*
 * Checks the news flash list: it fills pages of ten from the stub, opens details for a tapped row,
 * stops asking once a page comes back short, starts over on a pull to refresh, and asks again for
 * a page that failed. Paging and pulling use helpers shared with HomeTest.
 */
package com.pelvonix.huiyou;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvonix.huiyou.home.activity.NewsFlashActivity;
import com.pelvonix.huiyou.home.activity.NewsFlashDetailsActivity;
import com.pelvonix.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static org.junit.Assert.*;

/** The news flash list, its paging and the details. */
@RunWith(AppTestRunner.class)
public class NewsFlashTest {
	@Test
	public void listPagesToAShortPageAndOpensDetails() throws Exception {
		NewsFlashActivity news = Host.start(NewsFlashActivity.class, null);
		assertEquals("全球快讯", text(news, R.id.title_textview));
		RecyclerView list = news.findViewById(R.id.recyclerview);
		Host.waitFor("first page", () -> list.getAdapter().getItemCount() == 10);
		Host.click(list.findViewHolderForAdapterPosition(0).itemView);
		Host.advance(10);
		NewsFlashDetailsActivity details = Host.next(news, NewsFlashDetailsActivity.class);
		// Row 0 is message 25; its details are fetched from the stub to compare with the screen.
		JSONObject want = new JSONObject(Host.post("http://news-service.example/api/realmsg/detail", "msgId=25")).getJSONObject("data");
		Host.waitFor("details", () -> text(details, R.id.content_textview).length() > 0);
		// The screen indents the content with two full-width spaces.
		assertEquals("　　" + want.getString("content"), text(details, R.id.content_textview));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(want.getLong("time")), text(details, R.id.time_textview));

		HomeTest.more(list, 20);
		// 25 rows are two full pages and a short one of five; the wall-clock sleep gives any
		// further request time to show.
		HomeTest.more(list, 25);
		list.scrollToPosition(24);
		Host.advance(100);
		Thread.sleep(1000);
		Host.advance(100);
		assertNull("a short page ends paging: no request for more", ShadowToast.getTextOfLatestToast());

		list.scrollToPosition(0);
		Host.advance(100);
		HomeTest.pull(news.findViewById(R.id.easyrefreshlayout));
		Host.waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 10);
		HomeTest.more(list, 20); // the refresh pages on again

		StubServer.failing.add("/api/realmsg/list"); // page 3 fails: asked for again on the next load-more
		list.scrollToPosition(19);
		// The stub empties failing once it has failed that one request.
		Host.waitFor("the failed page", () -> StubServer.failing.isEmpty());
		Thread.sleep(300);
		Host.advance(100);
		assertEquals(20, list.getAdapter().getItemCount());
		// Scrolling away and back binds the last row anew, which asks for the failed page again.
		for (int row : new int[]{0, 10}) { // scrolled well away, the last row is shown anew
			list.scrollToPosition(row);
			Host.advance(100);
		}
		HomeTest.more(list, 25);
	}

	@Test
	public void detailsWithoutIdOrUnknownIdTellTheUser() {
		NewsFlashDetailsActivity details = Host.start(NewsFlashDetailsActivity.class, new Bundle());
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		Bundle b = new Bundle();
		b.putInt("msgId", 99);
		Host.start(NewsFlashDetailsActivity.class, b);
		Host.waitFor("the server's message", () -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
