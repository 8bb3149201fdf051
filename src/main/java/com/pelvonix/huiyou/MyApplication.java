package com.pelvonix.huiyou;

import android.app.Application;

import org.xutils.x;

public class MyApplication extends Application {
	/**
	 * 1 once MainActivity has been opened; WelcomeActivity then skips its delay.
	 */
	public static int tag;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs once per process, before any activity starts.
		x.Ext.init(this);
	}
}
