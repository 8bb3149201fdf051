/*
 * Sets up the open button by checking whether an app with a fixed package name is installed. If it
 * is, the button is enabled, labelled "打开" and styled blue; otherwise it is disabled, labelled
 * "尚未安装" and styled gray. The download button shows that app's store page in WebActivity. The open
 * button launches the app's main activity through an explicit component.
 */
package com.pelvonix.huiyou.account.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.utils.AppUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_start)
public class StartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked only in onCreate, so installing the app while this screen is open does not
        // update the button until the activity is created again.
        if (AppUtils.isAvilible(this, "net.metaquotes.metatrader4")) {
            open_textview.setEnabled(true);
            open_textview.setText("打开");
            open_textview.setBackgroundResource(R.drawable.box_meta_white);
            open_textview.setTextColor(resource.getColor(R.color.meta_blue));
        } else {
            open_textview.setEnabled(false);
            open_textview.setText("尚未安装");
            open_textview.setBackgroundResource(R.drawable.box_meta_gray);
            open_textview.setTextColor(resource.getColor(R.color.text_gray));
        }
    }

    @ViewInject(R.id.open_textview)
    TextView open_textview;
    @ViewInject(R.id.download_textview)
    TextView download_textview;

    @Event({R.id.back_imageview, R.id.download_textview, R.id.open_textview})
    private void onClickk(View view) {
        switch (view.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.download_textview:
                bundle.putString("title", "下载页面");
                bundle.putString("url", "http://sj.qq.com/myapp/detail.htm?apkName=net.metaquotes.metatrader4");
                JumpTo(WebActivity.class, bundle);
                break;
            case R.id.open_textview:
                Intent i = new Intent();
                // The explicit component names both the package and the activity class, so
                // launching depends on that class existing in the installed app.
                ComponentName cn = new ComponentName("net.metaquotes.metatrader4",
                        "net.metaquotes.metatrader4.ui.MainActivity");
                i.setComponent(cn);
                // With a negative request code, startActivityForResult behaves like a plain start
                // and delivers no result back to this activity.
                startActivityForResult(i, -1);
                break;
        }
    }
}
