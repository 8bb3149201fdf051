/*
 * Shows a fixed about page. onCreate puts a set title and the text stored in content into the
 * injected views and makes the back arrow visible. Tapping the arrow finishes the activity.
 */
package com.pelvonix.huiyou.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.title_textview)
    TextView title_textview;
    @ViewInject(R.id.content_textview)
    TextView content_textview;
    @ViewInject(R.id.left_imageview)
    ImageView left_imageview;
    String content = "　　汇友财经是蓝海示例传媒集团推出的一款具有全有财经资讯的平台软件。致力于寻求新的产业风口的重磅财经新闻产品。在当下财经资讯泛滥的市场中，汇友财经只创作和精选深度财经新闻。以冷静客观的视角剖析企业，报道行业的资本动态，为市场提供有价值的财经参考资讯。";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_textview.setText("关于汇友财经");
        left_imageview.setVisibility(View.VISIBLE);
        content_textview.setText(content);

    }


    /**
     * The arrow is the only control wired here, and it just closes the page.
     */
    @Event(R.id.left_imageview)
    private void onClickk(View view) {
        finish();
    }

}
