/*
 * Opens a page taken from the launching Intent's extras: "title" fills the header, and "url" loads
 * into a WebView with JavaScript enabled.
 */
package com.pelvonix.huiyou.currency.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页：bundle 的 title 为标题，url 在 WebView 中打开
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.title_textview)
    TextView title_textview;
    @ViewInject(R.id.left_imageview)
    ImageView left_imageview;
    @ViewInject(R.id.webview)
    WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scratch Bundle from BaseActivity is replaced by the Intent extras, so callers must
        // start this screen with extras, as JumpTo(cla, bundle) does; each key defaults to an
        // empty string when it is absent.
        bundle = getIntent().getExtras();
        left_imageview.setVisibility(View.VISIBLE);
        title_textview.setText(bundle.getString("title", ""));
        webview.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(bundle.getString("url", ""));
    }

    @Event({R.id.left_imageview})
    private void onClick(View view) {
        finish();
    }
}
