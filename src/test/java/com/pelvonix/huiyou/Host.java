package com.pelvonix.huiyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.pelvonix.huiyou.utils.sp.SpImp;
import com.pelvonix.stub.StubServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the phone's clock and main looper, screens started by intent, a logged-in user. */
public final class Host {
	private Host() {
	}

	/** Runs the main looper (answers from the network come from other threads) until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is 20 s of wall-clock time, because answers come from real threads whatever
		// the phone's clock says.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			// Each round moves the phone's clock on 50 ms, so a long wait also fires any timers
			// that fall due. The short real sleep gives network threads time to post their
			// answers.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Moves the phone's clock on, running what falls due. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Shared by every test in the JVM. It starts at 0, so the first tap never waits.
	 */
	private static long lastTap;

	/** Taps a view as a user would: xUtils drops a tap on an @Event view within 300 ms (wall clock) of the last one. */
	public static void click(View view) {
		try {
			// 310 leaves 10 ms over the 300 ms window. The max(0, …) is there because Thread.sleep
			// rejects a negative time.
			Thread.sleep(Math.max(0, lastTap + 310 - System.currentTimeMillis()));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		lastTap = System.currentTimeMillis();
		view.performClick();
	}

	/** Starts a screen as another screen of the app would, with these extras (or none). */
	public static <T extends Activity> T start(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extras != null) intent.putExtras(extras);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the given one asked to open next, started as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Takes the oldest intent the screen started and removes it from the queue; this is null
		// if the screen started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Logs a phone in at the stub server (captcha, SMS code, login) and stores the user as LoginActivity does. */
	public static int login(String phone) throws Exception {
		// The order matters: sendCode needs the captcha that getImg made, and login needs the SMS
		// code that sendCode made.
		post("https://api.service.example/api/hy/getImg", "telephone=" + phone);
		post("https://api.service.example/api/hy/sendCode", "telephone=" + phone + "&code=" + StubServer.lastCaptcha(phone));
		JSONObject user = new JSONObject(post("https://api.service.example/api/hy/login",
				"telephone=" + phone + "&code=" + StubServer.lastSmsCode(phone))).getJSONObject("data").getJSONObject("user");
		SpImp spImp = new SpImp(RuntimeEnvironment.getApplication());
		spImp.setLogin(true);
		spImp.setAccess_token(user.getString("accessToken"));
		spImp.setTelephone(phone);
		spImp.setUserId(user.getInt("userId"));
		return user.getInt("userId");
	}

	/** A form POST to the stub server, as the app sends it; returns the body. */
	public static String post(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Writing a body makes HttpURLConnection send a POST.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// getInputStream throws on an HTTP error status, so a refused call fails the test instead
		// of returning a body.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			return body.toString("UTF-8");
		}
	}
}
