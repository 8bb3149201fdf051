/*
 * Base for the app's activities: onCreate builds the shared helpers (preference store, scratch
 * Bundle, Gson and loading dialog) and then runs xUtils injection, so subclass fields and @Event
 * handlers are ready as soon as super.onCreate returns. Navigation goes through JumpTo and finish,
 * which pair each start or close with a slide animation.
 */
package com.pelvonix.huiyou.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.gson.Gson;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.dialog.LoadingDialog;
import com.pelvonix.huiyou.utils.sp.SpImp;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.xutils.x;

public abstract class BaseActivity extends RxAppCompatActivity {
	public Context mContext;
	public SpImp spImp;
	public Bundle bundle;
	public LoadingDialog loadingDialog;
	public Gson gson;
	public Resources resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		spImp = new SpImp(getApplicationContext());
		bundle = new Bundle();
		resource = getResources();
		gson = new Gson();
		initDialog();
		// Injection runs last and fills the annotated views, so subclasses must not touch injected
		// fields before calling super.onCreate.
		x.view().inject(this);
	}

	private void initDialog() {
		loadingDialog = new LoadingDialog(this, getResources().getIdentifier("MyDialog", "style",
				getPackageName()));
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition takes effect only when it is called right after finish or
		// startActivity.
		overridePendingTransitionExit();
	}

	public void JumpTo(Class cla) {
		startActivity(new Intent(this, cla));
		overridePendingTransitionEnter();
	}

	public void JumpTo(Class cla, Bundle b) {
		Intent intent = new Intent(this, cla);
		if (b != null) {
			intent.putExtras(b);
		}
		startActivity(intent);
		overridePendingTransitionEnter();
	}

	public void overridePendingTransitionEnter() {
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}

	protected void overridePendingTransitionExit() {
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}
}
