/*
 * Covers the welcome screen's push alias and its delayed move to MainActivity, the main screen's
 * tab switching and RxBus events, the double back press, and recreation of the main screen.
 * JPushInterface here exposes static alias and code fields the tests set and read;
 * MyApplication.tag decides between the two-second wait and opening at once. The @After hook
 * disconnects MainActivity's static socket so pushed quotes from one test do not reach the next.
 */
package com.pelvonix.huiyou;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.home.fragment.HomeFragment;
import com.pelvonix.huiyou.information.fragment.InformationFragment;
import com.pelvonix.huiyou.other.actiivty.WelcomeActivity;
import com.pelvonix.huiyou.utils.rxbus.RxBus;
import com.pelvonix.huiyou.utils.sp.SpImp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start, the main tabs and the push alias. */
@RunWith(AppTestRunner.class)
public class StartTest {
	@After
	public void closeSocket() {
		if (MainActivity.socket != null) MainActivity.socket.disconnect();
	}

	@Test
	public void welcomeSetsAliasAndOpensMainAfterTwoSeconds() {
		// Static state may be left over from other tests, so both are reset first.
		MyApplication.tag = 0;
		JPushInterface.alias = null;
		WelcomeActivity welcome = Host.start(WelcomeActivity.class, null);
		// With no stored phone the alias is the fixed "huiyou".
		Host.waitFor("alias", () -> "huiyou".equals(JPushInterface.alias));
		// Nothing is opened at 1.8 s; by 2.1 s MainActivity has been asked for, and tag has become
		// 1.
		Host.advance(1800);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		Host.advance(300);
		Host.next(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
		assertEquals(1, MyApplication.tag);

		// Once a phone is stored it becomes the alias, and with tag 1 the main screen opens at
		// once.
		new SpImp(RuntimeEnvironment.getApplication()).setTelephone("13800000001");
		welcome = Host.start(WelcomeActivity.class, null);
		Host.waitFor("alias", () -> "13800000001".equals(JPushInterface.alias));
		assertNotNull("tag 1: at once", shadowOf(welcome).getNextStartedActivity());

		// Clearing the alias after the failed attempt shows the retry: still null at 59.1 s, set
		// by 60.1 s.
		JPushInterface.code = 6002; // the push service timed out: tried again after 60 s
		Host.start(WelcomeActivity.class, null);
		Host.advance(100);
		JPushInterface.code = 0;
		JPushInterface.alias = null;
		Host.advance(59000);
		assertNull(JPushInterface.alias);
		Host.advance(1000);
		assertEquals("13800000001", JPushInterface.alias);
	}

	@Test
	public void tabsSwapFragmentsQuotesReachBusAndBackAsksTwice() throws Exception {
		MainActivity main = Host.start(MainActivity.class, null);
		List<Object> tabs = new CopyOnWriteArrayList<>(), quotes = new CopyOnWriteArrayList<>();
		// Event 1 carries the chosen tab's index, 2 for information here; event 2 carries quotes
		// from the socket.
		RxBus.with(main).setEvent(1).onNext(e -> tabs.add(e.getContent())).create();
		RxBus.with(main).setEvent(2).onNext(e -> quotes.add(e.getContent())).create();
		Host.click(main.findViewById(R.id.information_view));
		Host.advance(100);
		assertEquals(List.of(2), tabs);
		assertTrue(HomeTest.fragment(main, HomeFragment.class).isHidden());
		assertTrue(HomeTest.fragment(main, InformationFragment.class).isVisible());
		// Icons are compared by the resource each drawable was created from.
		assertEquals(R.mipmap.m_information_pro, icon(main, R.id.information_imageview));
		assertEquals(R.mipmap.m_home, icon(main, R.id.home_imageview));
		assertEquals(main.getResources().getColor(R.color.text_black),
				((TextView) main.findViewById(R.id.information_textview)).getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.text_gray),
				((TextView) main.findViewById(R.id.home_textview)).getCurrentTextColor());

		Host.waitFor("a pushed quote", () -> !quotes.isEmpty());
		assertTrue(quotes.get(0).toString().contains("\"symbol\""));

		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100); // the app reads the wall clock
		// past 2 s the next back asks again (a second press within 2 s calls System.exit)
		assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// Two toasts: the first press and the press after the 2 s window.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/** Recreated (turned, or restored after its process ended): each tab's fragment is there once. */
	@Test
	public void recreatedMainHasOneFragmentPerTab() {
		// The controller is kept so the same screen can be recreated as the system would.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		Host.click(screen.get().findViewById(R.id.information_view));
		Host.advance(100);
		MainActivity main = screen.recreate().get();
		Host.advance(100);
		Host.click(main.findViewById(R.id.information_view));
		Host.advance(100);
		int shown = 0;
		// Counts fragments that are not hidden; duplicates from recreation would make this more
		// than one.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) shown += f.isHidden() ? 0 : 1;
		assertEquals(1, shown);
		assertTrue(HomeTest.fragment(main, InformationFragment.class).isVisible());
	}

	private static int icon(MainActivity main, int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
