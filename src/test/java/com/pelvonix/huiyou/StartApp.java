/*
 * Runs the app as a launcher would: it starts the activity behind the package's launch intent,
 * lets main looper and wall clock run about five seconds, follows at most one activity that screen
 * asked for, lets them run again, then draws the window's decor view into a bitmap and writes it
 * as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.pelvonix.huiyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the phone's part. Launches the app's launcher activity as the host does,
 * follows the activity it opens, and leaves a screenshot of the first screen in target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Activity activity = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		System.out.println("started " + activity.getClass().getName());
		// Fifty rounds of 100 ms on both clocks, since network answers come from other threads.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Only one hop is followed; a screen opened by the second one is not.
		if (next != null) {
			activity = launch(next);
			System.out.println("then " + activity.getClass().getName());
		}
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		// The decor view has its laid-out size by now, which sets the bitmap's width and height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		// Creates target when it does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("now on " + activity.getClass().getName() + ", screenshot: " + file.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component, so any activity the intent names can be
		// built.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
