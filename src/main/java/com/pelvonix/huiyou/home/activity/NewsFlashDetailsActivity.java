/*
 * Shows one news flash, picked by the msgId passed in the launching Intent's extras. onCreate
 * checks the id and then calls initData, which shows loadingDialog, fetches the detail endpoint,
 * and fills in the time and content views. Every result, whether success, parse failure or network
 * failure, dismisses the dialog, while a missing id closes the screen before any request.
 */
package com.pelvonix.huiyou.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.home.model.RealMsgDetailsModel;
import com.pelvonix.huiyou.utils.TimeUtils;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 全球快讯详情
 */
@ContentView(R.layout.activity_news_flash_details)
public class NewsFlashDetailsActivity extends BaseActivity {
    @ViewInject(R.id.title_textview)
    TextView title_textview;
    @ViewInject(R.id.left_imageview)
    ImageView left_imageview;
    @ViewInject(R.id.time_textview)
    TextView time_textview;
    @ViewInject(R.id.sourse_textview)
    TextView sourse_textview;
    @ViewInject(R.id.content_textview)
    TextView content_textview;

    private int msgId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_textview.setText("行情速递");
        left_imageview.setVisibility(View.VISIBLE);
        sourse_textview.setText("汇友财经");
        // -1 is the default when the extra is absent, and it is used as the "no id" marker.
        msgId = getIntent().getExtras().getInt("msgId", -1);
        // The activity finishes without making a request, so a bad launch never leaves the dialog
        // showing.
        if (msgId == -1) {
            ToastUtils.showToast("参数错误");
            finish();
        } else {
            initData();
        }
    }


    @Event(value = {R.id.left_imageview})
    private void onClickk(View view) {
        finish();
    }

    private void initData() {

        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("msgId", msgId);
        MyOkHttpUtils.getServiceDatas(map, "http://news-service.example/api/realmsg/detail", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int id) {
                if (response != null) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, RealMsgDetailsModel.class);
                    if (jam.isSuccess()) {
                        RealMsgDetailsModel model = (RealMsgDetailsModel) jam.getData();
                        // The raw time value is passed through TimeUtils.timeFormat for display.
                        time_textview.setText(TimeUtils.timeFormat(model.getData().getTime()));
                        // Two full-width spaces are put before the body to indent its first line.
                        content_textview.setText("　　"+model.getData().getContent());
                    } else {
                        ToastUtils.showToast(jam.getMsg());
                    }
                }
                // The dialog is dismissed even for a null response, so the spinner shown in
                // initData always closes.
                loadingDialog.dismiss();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                // On failure only the dialog is dismissed; the views keep their layout defaults
                // and no message is shown.
                loadingDialog.dismiss();
            }
        });
    }
}
