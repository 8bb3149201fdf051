/*
 * Drives the login flow across its screens: LoginActivity opens GetCodeActivity for the captcha,
 * an accepted captcha returns result code 1 to the login screen and starts the SMS countdown, and
 * the SMS code then logs the phone in. Host starts each screen by intent, spaces taps past the
 * tap-drop window and pumps the main looper while the stub server answers on other threads. Codes
 * are read back from StubServer per phone, so each test uses its own number to keep them apart.
 * Outcomes are checked through toasts, finishing state, SpImp and the stub's user info.
 */
package com.pelvonix.huiyou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.account.activity.GetCodeActivity;
import com.pelvonix.huiyou.account.activity.LoginActivity;
import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.utils.sp.SpImp;
import com.pelvonix.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginTest {
	/**
	 * setText runs the screen's text listeners, so the login button's enabled state can be
	 * asserted right after typing.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens GetCodeActivity from the login screen for that phone, with its captcha shown. */
	private static GetCodeActivity getCode(LoginActivity login, String phone) {
		type(login, R.id.phone_edittext, phone);
		Host.click(login.findViewById(R.id.code_textview));
		GetCodeActivity getCode = Host.next(login, GetCodeActivity.class);
		// The captcha arrives over the network; waiting for a BitmapDrawable tells the loaded
		// image apart from what the ImageView held before.
		Host.waitFor("captcha", () -> ((ImageView) getCode.findViewById(R.id.imageview)).getDrawable() instanceof BitmapDrawable);
		return getCode;
	}

	@Test
	public void userLogsInWithCaptchaAndSmsCode() throws Exception {
		String phone = "13800000101";
		SpImp sp = new SpImp(RuntimeEnvironment.getApplication());
		// -1 is what SpImp returns while no user has been stored.
		assertEquals(-1, sp.getUserId());
		LoginActivity login = Host.start(LoginActivity.class, null);
		// Seven digits is too short, so the tap only shows the format toast and opens nothing.
		type(login, R.id.phone_edittext, "1380000");
		Host.click(login.findViewById(R.id.code_textview));
		assertEquals("手机号格式错误！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		GetCodeActivity getCode = getCode(login, phone);
		ImageView image = getCode.findViewById(R.id.imageview);
		Object first = image.getDrawable();
		Host.click(image);
		// Compared by identity: a reload must set a new drawable object, not keep the first one.
		Host.waitFor("reloaded captcha", () -> image.getDrawable() != first);
		type(getCode, R.id.code_edittext, StubServer.lastCaptcha(phone));
		Host.click(getCode.findViewById(R.id.submit_textview));
		Host.waitFor("captcha accepted", getCode::isFinishing);
		assertEquals(1, shadowOf(getCode).getResultCode());
		// Robolectric does not hand results back by itself, so result code 1 is delivered here,
		// matched to the request by the intent.
		shadowOf(login).receiveResult(new Intent(login, GetCodeActivity.class), 1, null);
		TextView codeButton = login.findViewById(R.id.code_textview);
		// After 1.5 s the countdown reads two digits starting with 5 and an s, for example "58s";
		// 60 s later it has run out and the button is usable again.
		Host.advance(1500);
		assertFalse(codeButton.isEnabled());
		assertTrue(codeButton.getText().toString().matches("5\\ds"));
		Host.advance(60000);
		assertTrue(codeButton.isEnabled());
		assertEquals("重新获取", codeButton.getText().toString());

		type(login, R.id.code_edittext, StubServer.lastSmsCode(phone));
		assertTrue(login.findViewById(R.id.login_textview).isEnabled());
		Host.click(login.findViewById(R.id.login_textview));
		Host.waitFor("login", login::isFinishing);
		// The expected nick ends in 0101, the last four digits of this phone.
		assertEquals("汇友0101", new JSONObject(Host.post("https://api.service.example/api/account/showUserInfo",
				"userId=" + sp.getUserId())).getJSONObject("data").getString("nick"));
		assertEquals(phone, sp.getTelephone());
		assertFalse(sp.getAccess_token().isEmpty());
		// The push alias is set a little after login, so the looper runs 100 ms before reading the
		// static field.
		Host.advance(100);
		assertEquals(phone, JPushInterface.alias);
	}

	@Test
	public void loginInputChecksAndAgreement() {
		LoginActivity login = Host.start(LoginActivity.class, null);
		// Each pair breaks one rule: first digit not 1, ten digits, a letter in the phone, a
		// five-digit code, a letter in the code.
		String[][] bad = {{"23800000102", "123456"}, {"1380000010", "123456"}, {"1380000010a", "123456"},
				{"13800000102", "12345"}, {"13800000102", "12345a"}};
		for (String[] in : bad) {
			type(login, R.id.phone_edittext, in[0]);
			type(login, R.id.code_edittext, in[1]);
			assertFalse(in[0] + " " + in[1], login.findViewById(R.id.login_textview).isEnabled());
		}
		// Asking for a code ties the login screen to 13800000102; logging in with 103 is then
		// refused at once, with no request, since the toast is read without waiting.
		getCode(login, "13800000102").finish();
		type(login, R.id.phone_edittext, "13800000103");
		type(login, R.id.code_edittext, "123456");
		assertTrue(login.findViewById(R.id.login_textview).isEnabled());
		Host.click(login.findViewById(R.id.login_textview));
		assertEquals("请关联正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		Host.click(login.findViewById(R.id.deal_textview));
		WebActivity web = Host.next(login, WebActivity.class);
		assertEquals("http://m.service.example/app/agreement.html", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void errorAnswersAreShown() {
		// Without the phone extra GetCodeActivity refuses to run and finishes in onCreate.
		assertTrue(Host.start(GetCodeActivity.class, new Bundle()).isFinishing());
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

		String phone = "13800000104";
		LoginActivity login = Host.start(LoginActivity.class, null);
		GetCodeActivity getCode = getCode(login, phone);
		type(getCode, R.id.code_edittext, "wrong!");
		Host.click(getCode.findViewById(R.id.submit_textview));
		Host.waitFor("captcha refused", () -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(getCode.isFinishing());
		// A refused captcha must not lead to an SMS code being sent.
		assertNull(StubServer.lastSmsCode(phone));

		type(getCode, R.id.code_edittext, StubServer.lastCaptcha(phone));
		Host.click(getCode.findViewById(R.id.submit_textview));
		Host.waitFor("captcha accepted", getCode::isFinishing);
		// Picks a six-digit code sure to differ from the real one.
		String wrong = StubServer.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
		type(login, R.id.code_edittext, wrong);
		Host.click(login.findViewById(R.id.login_textview));
		Host.waitFor("login refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals(-1, new SpImp(RuntimeEnvironment.getApplication()).getUserId());
	}
}
