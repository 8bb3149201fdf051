/*
 * Robolectric tests of the account settings screens against the stub server: each logs a phone
 * number in through Host.login, changes sex, nick or introduction through the screens, then checks
 * the label shown, the value kept in SpImp and the value the server returns from showUserInfo.
 * Each test uses its own number, so one test's saved profile does not reach another. The @After
 * hook disconnects MainActivity's static socket so no connection outlives the test.
 */
package com.pelvonix.huiyou;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvonix.huiyou.account.activity.AccountIntroductionActivity;
import com.pelvonix.huiyou.account.activity.AccountNickActivity;
import com.pelvonix.huiyou.account.activity.AccountSettingActivity;
import com.pelvonix.huiyou.utils.sp.SpImp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(AppTestRunner.class)
public class AccountSettingTest {
	@After
	public void closeSocket() {
		if (MainActivity.socket != null) MainActivity.socket.disconnect();
	}

	/**
	 * Set on login; server() uses it to read this test's record.
	 */
	private int userId;

	/** Logs the phone in and opens the settings from the head on the account tab. */
	private AccountSettingActivity settings(String phone) throws Exception {
		userId = Host.login(phone);
		MainActivity main = Host.start(MainActivity.class, null);
		// Opens settings the way a user does, through the head image on the account tab once the
		// nick has loaded.
		Host.click(AccountTest.accountTab(main).findViewById(R.id.head_imageview));
		return Host.next(main, AccountSettingActivity.class);
	}

	private JSONObject server() throws Exception {
		// Reads the saved profile straight from the server, so a test can tell a change that was
		// stored from one that was only shown.
		return new JSONObject(Host.post("https://api.service.example/api/account/showUserInfo", "userId=" + userId)).getJSONObject("data");
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void storedValuesAndSex() throws Exception {
		AccountSettingActivity s = settings("13800000301");
		assertEquals("汇友0301", text(s, R.id.nick_textview));
		assertEquals("未设置", text(s, R.id.sex_textview));
		// The first round cancels: the dialog must close and the label stay unset.
		Host.click(s.findViewById(R.id.sex_view));
		Dialog sex = ShadowDialog.getLatestDialog();
		assertTrue(sex.isShowing());
		Host.click(sex.findViewById(R.id.cancel_texxtview));
		assertFalse(sex.isShowing());
		assertEquals("未设置", text(s, R.id.sex_textview));

		Host.click(s.findViewById(R.id.sex_view));
		// Uses the earlier dialog reference, so this relies on the screen showing the same dialog
		// again.
		Host.click(sex.findViewById(R.id.women_textview));
		// The save answers asynchronously; the success toast marks that the answer has been
		// handled.
		Host.waitFor("sex saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("女", text(s, R.id.sex_textview));
		// 2 is the value expected for female both in local storage and on the server.
		assertEquals(2, new SpImp(s).getSex());
		assertEquals(2, server().getInt("sex"));
		// Saving sex must leave the nick on the server as it was.
		assertEquals("汇友0301", server().getString("nick"));
	}

	@Test
	public void refusedChangeIsShown() throws Exception {
		// Opened directly, without the tab; for this account the test expects the server to refuse
		// the change with an empty-nick message.
		userId = Host.login("13800000304");
		AccountSettingActivity s = Host.start(AccountSettingActivity.class, null);
		Host.click(s.findViewById(R.id.sex_view));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.man_textview));
		Host.waitFor("refusal", () -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal, label, local storage and server all still show sex unset (0).
		assertEquals("未设置", text(s, R.id.sex_textview));
		assertEquals(0, new SpImp(s).getSex());
		assertEquals(0, server().getInt("sex"));
	}

	@Test
	public void nick() throws Exception {
		AccountSettingActivity s = settings("13800000302");
		Host.click(s.findViewById(R.id.nick_view));
		AccountNickActivity n = Host.next(s, AccountNickActivity.class);
		EditText name = n.findViewById(R.id.name_edittext);
		assertEquals("汇友0302", name.getText().toString());
		// Typing makes the clear button appear; clicking it empties the field and hides it again.
		name.setText("汇友");
		assertTrue(n.findViewById(R.id.cancel_imageview).isShown());
		Host.click(n.findViewById(R.id.cancel_imageview));
		assertEquals("", name.getText().toString());
		assertFalse(n.findViewById(R.id.cancel_imageview).isShown());
		// Submitting an empty name shows a warning dialog and keeps the editor open after the
		// dialog is cancelled.
		Host.click(n.findViewById(R.id.submit_textview));
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("没有输入名字，请重新填写", ((TextView) warning.findViewById(R.id.warning_textview)).getText().toString());
		Host.click(warning.findViewById(R.id.cancel_textview));
		assertFalse(warning.isShowing());
		assertFalse(n.isFinishing());

		// Ten characters typed, nine kept: the field caps input at nine.
		name.setText("一二三四五六七八九十");
		assertEquals("一二三四五六七八九", name.getText().toString());
		Host.click(n.findViewById(R.id.submit_textview));
		// A successful save finishes the editor, then the toast, storage and server are checked.
		Host.waitFor("nick saved", n::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("一二三四五六七八九", new SpImp(n).getNick());
		assertEquals("一二三四五六七八九", server().getString("nick"));
	}

	@Test
	public void introduction() throws Exception {
		AccountSettingActivity s = settings("13800000303");
		Host.click(s.findViewById(R.id.introduction_view));
		AccountIntroductionActivity i = Host.next(s, AccountIntroductionActivity.class);
		EditText edit = i.findViewById(R.id.introduction_edittext);
		// The counter shows characters remaining: 100 at the start.
		assertEquals("100/100", text(i, R.id.count_textview));
		// 101 copies of one character: the field keeps 100 and the counter reaches 0.
		edit.setText(new String(new char[101]).replace('\0', '汇'));
		assertEquals(100, edit.getText().length());
		assertEquals("0/100", text(i, R.id.count_textview));
		edit.setText("只做黄金");
		// Four characters leave 100 − 4 = 96.
		assertEquals("96/100", text(i, R.id.count_textview));
		Host.click(i.findViewById(R.id.submit_textview));
		Host.waitFor("introduction saved", i::isFinishing);
		assertEquals("只做黄金", new SpImp(RuntimeEnvironment.getApplication()).getIntroduction());
		assertEquals("只做黄金", server().getString("introduction"));
		// Saving the introduction must leave the nick unchanged.
		assertEquals("汇友0303", server().getString("nick"));
	}
}
