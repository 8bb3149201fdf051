/*
 * Base class for the app's fragments: onCreate builds shared helpers (preferences, a reusable
 * Bundle, a loading dialog, resources, an image loader and Gson). onCreateView lets xUtils inflate
 * the subclass's annotated layout and bind its views and click handlers. JumpTo opens activities
 * with a side-slide transition. Subclasses can use these fields from onCreate onward.
 */
package com.pelvonix.huiyou.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pelvonix.huiyou.MyApplication;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.dialog.LoadingDialog;
import com.pelvonix.huiyou.utils.img.GlideUtils;
import com.pelvonix.huiyou.utils.sp.SpImp;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.xutils.x;

public abstract class BaseFragment extends RxFragment {
	public Context mContext;
	public SpImp spImp;
	/**
	 * Records whether onCreateView already bound the views, so onViewCreated binds them only once.
	 */
	private boolean injected = false;
	public LayoutInflater mInflater;

	/**
	 * One Bundle is reused for every JumpTo call; keys put in one call stay until overwritten or
	 * cleared.
	 */
	public Bundle bundle;
	public LoadingDialog loadingDialog;
	public MyApplication myApplication;
	public Gson gson;
	public GlideUtils glideUtils;
	public Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spImp = new SpImp(getActivity().getApplicationContext());
		bundle = new Bundle();
		mInflater = LayoutInflater.from(getActivity());
		resources = getActivity().getResources();
		// mContext is the application context from xUtils, not the host activity.
		mContext = x.app().getApplicationContext();
		myApplication=new MyApplication();
		initDialog();
		glideUtils=new GlideUtils(mContext);
		gson =new Gson();
	}

	private void initDialog() {
		// Resolves the "MyDialog" style by name; getIdentifier returns 0 if no such style exists.
		loadingDialog = new LoadingDialog(getActivity(),getActivity().getResources().getIdentifier("MyDialog", "style",
				getActivity().getPackageName()));
		// The dialog is not closed by a touch outside it, only by code.
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		injected = true;
		// Inflates the layout from @ContentView and binds @ViewInject fields and @Event methods in
		// one step.
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Covers subclasses that build their own view instead of calling this onCreateView.
		if (!injected) {
			x.view().inject(this, getView());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a dialog left open by a request that is still running.
		if (loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	public void JumpTo(Class cla){
		Intent intent = new Intent(getActivity(),cla);
		startActivity(intent);
		// overridePendingTransition must come right after startActivity to apply to this
		// transition.
		getActivity().overridePendingTransition(R.anim.slide_from_right,
				R.anim.slide_to_left);
	}

	public void JumpTo(Class cla , Bundle b){
		Intent intent = new Intent(getActivity(),cla);
		// A null bundle starts the activity with no extras.
		if (b != null) {
			intent.putExtras(b);
		}
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_from_right,
				R.anim.slide_to_left);
	}
}
