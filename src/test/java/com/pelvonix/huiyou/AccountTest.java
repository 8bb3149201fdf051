/*
 * Robolectric tests of the account tab and the screens it opens: the tab logged out and logged in,
 * logout with the push alias reset, the about page and the launcher for an external app.
 * accountTab opens the tab and is also used by AccountSettingTest; url clicks a row and returns
 * the URL given to the WebActivity it starts. Phone numbers and expected nicks match records the
 * stub server holds, and @After disconnects the static socket.
 */
package com.pelvonix.huiyou;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pelvonix.huiyou.account.activity.AboutUsActivity;
import com.pelvonix.huiyou.account.activity.LoginActivity;
import com.pelvonix.huiyou.account.activity.StartActivity;
import com.pelvonix.huiyou.account.fragment.AccountFragment;
import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.utils.sp.SpImp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AccountTest {
	@After
	public void closeSocket() {
		if (MainActivity.socket != null) MainActivity.socket.disconnect();
	}

	/** Opens the account tab of a new MainActivity; with a user stored, waits for the nick from showUserInfo. */
	static View accountTab(MainActivity main) {
		// advance(0) runs the queued main-looper work so the fragment's view exists before it is
		// searched.
		Host.click(main.findViewById(R.id.account_view));
		Host.advance(0);
		View tab = null;
		// Finds the tab by fragment type; if several match, the last one wins.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof AccountFragment) tab = f.getView();
		TextView nick = tab.findViewById(R.id.nick_textview);
		// A stored user id of -1 means logged out, with no nick to wait for.
		if (new SpImp(main).getUserId() != -1) Host.waitFor("nick", () -> nick.getText().length() > 0);
		return tab;
	}

	private static String url(MainActivity main, View tab, int id) {
		Host.click(tab.findViewById(id));
		// The URL is the intent extra named url.
		return Host.next(main, WebActivity.class).getIntent().getStringExtra("url");
	}

	@Test
	public void loggedOutTab() {
		MainActivity main = Host.start(MainActivity.class, null);
		View tab = accountTab(main);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.login_textview).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.nick_textview).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.logout_view).getVisibility());
		// Logged out, the head image is disabled, so settings cannot be opened from it.
		assertFalse(tab.findViewById(R.id.head_imageview).isEnabled());
		Host.click(tab.findViewById(R.id.login_textview));
		Host.next(main, LoginActivity.class);

		// The advert image is only ready after the server answers, so it is clicked until a click
		// starts an activity.
		Host.waitFor("advert", () -> {
			Host.click(tab.findViewById(R.id.advertisement_imageview));
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		String advert = Host.next(main, WebActivity.class).getIntent().getStringExtra("url");
		// Only the start and the logged-out name at the end are checked; the telephone value in
		// between is not.
		assertTrue(advert, advert.startsWith("http://app.example/app/advert.html?type=0?tel=") && advert.endsWith("&uname=未登录"));
		assertEquals("http://www.service.example/huiyou/tutorial-center.html", url(main, tab, R.id.teach_view));
		assertTrue(url(main, tab, R.id.service_view).endsWith("uname=未登录"));

		Host.click(tab.findViewById(R.id.group_view));
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The group row copies an id to the clipboard and confirms with a toast.
		assertEquals("wechat_group_example", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("微信号复制成功,加群主微信进群", ShadowToast.getTextOfLatestToast());

		Host.click(tab.findViewById(R.id.aboutus_view));
		Host.next(main, AboutUsActivity.class);
		Host.click(tab.findViewById(R.id.mt4_view));
		Host.next(main, StartActivity.class);
	}

	@Test
	public void loggedInTabAndLogout() throws Exception {
		String phone = "13800000201";
		Host.login(phone);
		// Built through a controller rather than Host.start so the test can destroy the screen
		// later.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		View tab = accountTab(main);
		SpImp sp = new SpImp(main);
		assertEquals("汇友0201", ((TextView) tab.findViewById(R.id.nick_textview)).getText().toString());
		assertEquals("http://img.example/img/head.png", sp.getHeadUrl());
		assertEquals(View.GONE, tab.findViewById(R.id.login_textview).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.logout_view).getVisibility());
		// Head URL and nick appear URL-encoded as UTF-8 in the service link.
		assertTrue(url(main, tab, R.id.service_view).endsWith("&face=http%3A%2F%2Fimg.example%2Fimg%2Fhead.png&uname=%E6%B1%87%E5%8F%8B0201"));

		Host.click(tab.findViewById(R.id.logout_view));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否退出账号?", ((TextView) ask.findViewById(R.id.content_textview)).getText().toString());
		// Cancelling keeps the user logged in.
		Host.click(ask.findViewById(R.id.cancel_textview));
		assertFalse(ask.isShowing());
		assertTrue(sp.getUserId() > 0);

		// Clears the recorded alias so the checks below see only what logout sets.
		JPushInterface.alias = null;
		JPushInterface.code = 6002; // timed out: tried again after 60 s, when the screen may be gone
		Host.click(tab.findViewById(R.id.logout_view));
		Host.click(ask.findViewById(R.id.submit_textview));
		// Logout clears the stored user id and telephone and switches the tab back to logged out.
		Host.advance(100);
		JPushInterface.code = 0;
		assertFalse(ask.isShowing());
		assertEquals(-1, sp.getUserId());
		assertEquals("", sp.getTelephone());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.login_textview).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.logout_view).getVisibility());
		assertEquals("huiyou", JPushInterface.alias);
		JPushInterface.alias = null;
		// With the alias cleared and the screen destroyed, the retry 60 s later must still set the
		// alias.
		screen.pause().stop().destroy();
		Host.advance(60000);
		assertEquals("huiyou", JPushInterface.alias);
	}

	@Test
	public void aboutUs() {
		AboutUsActivity about = Host.start(AboutUsActivity.class, null);
		assertEquals("关于汇友财经", ((TextView) about.findViewById(R.id.title_textview)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.content_textview)).getText().toString().contains("汇友财经"));
		// The left image acts as back and finishes the page.
		Host.click(about.findViewById(R.id.left_imageview));
		assertTrue(about.isFinishing());
	}

	@Test
	public void metaTrader() {
		StartActivity start = Host.start(StartActivity.class, null);
		TextView open = start.findViewById(R.id.open_textview);
		// Without the package installed, the open button is disabled and the download button opens
		// a web page naming that package.
		assertEquals("尚未安装", open.getText().toString());
		assertFalse(open.isEnabled());
		Host.click(start.findViewById(R.id.download_textview));
		assertTrue(Host.next(start, WebActivity.class).getIntent().getStringExtra("url").endsWith("apkName=net.metaquotes.metatrader4"));

		PackageInfo mt4 = new PackageInfo();
		mt4.packageName = "net.metaquotes.metatrader4";
		// The package is added to the shadow PackageManager and a new screen is started to see the
		// change.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mt4);
		start = Host.start(StartActivity.class, null);
		open = start.findViewById(R.id.open_textview);
		assertEquals("打开", open.getText().toString());
		assertTrue(open.isEnabled());
		Host.click(open);
		Intent launch = shadowOf(start).getNextStartedActivity();
		// The open button launches an activity from that package.
		assertEquals("net.metaquotes.metatrader4", launch.getComponent().getPackageName());
	}
}
