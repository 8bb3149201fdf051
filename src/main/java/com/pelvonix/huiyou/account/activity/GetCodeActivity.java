/*
 * Shows an image verification code for the phone number passed in the launching Intent and sends
 * the typed answer to the server. On creation it reads "telephone" from the extras and closes at
 * once if that is empty; otherwise it requests the image, whose base64 payload is decoded into a
 * bitmap. Tapping the image fetches a fresh one. Submitting posts the phone and typed code, and a
 * success reply sets result code 1 and finishes, which LoginActivity treats as the signal to start
 * its countdown. Both requests show the inherited loading dialog and dismiss it on any reply or
 * failure.
 */
package com.pelvonix.huiyou.account.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.account.model.GetImgModel;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.currency.model.CurrencyModel;
import com.pelvonix.huiyou.utils.AppUtils;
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

@ContentView(R.layout.activity_getcode)
public class GetCodeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // The extras must carry a telephone. An empty or absent value shows a toast and closes the
        // screen before any request is made.
        telephone = bundle.getString("telephone", "");
        if (AppUtils.isEmpty(telephone)) {
            ToastUtils.showToast("参数错误");
            finish();
        } else {
            getImg();
        }
    }

    @ViewInject(R.id.imageview)
    ImageView imageview;
    @ViewInject(R.id.code_edittext)
    EditText code_edittext;

    @Event({R.id.imageview, R.id.submit_textview})
    private void onClickk(View view) {
        switch (view.getId()) {
            case R.id.imageview:
                getImg();
                break;
            case R.id.submit_textview:
                // The code is read from the field at tap time and sent as typed, with no local
                // length or format check; the server's reply alone decides the outcome.
                code = code_edittext.getText().toString();
                sendCode();
                break;
        }
    }

    private String telephone, code;

    private void getImg() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("telephone", telephone);
        MyOkHttpUtils.getServiceDatas(map, "https://api.service.example/api/hy/getImg", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int id) {
                // A null response skips parsing but still falls through to dismiss the dialog, so
                // the spinner never stays up.
                if (response != null) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, GetImgModel.class);
                    if (jam.isSuccess()) {
                        GetImgModel model = (GetImgModel) jam.getData();
                        // The image arrives as base64 text inside the data object and is decoded
                        // by AppUtils before display.
                        Bitmap bitmap = AppUtils.base64ToBitmap(model.getData().getBaseImg());
                        imageview.setImageBitmap(bitmap);
                    } else {
                        ToastUtils.showToast(jam.getMsg());
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }
        });
    }

    private void sendCode() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("code", code);
        MyOkHttpUtils.getServiceDatas(map, "https://api.service.example/api/hy/sendCode", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int id) {
                if (response != null) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, CurrencyModel.class);
                    if (jam.isSuccess()) {
                        // Result code 1 is what LoginActivity's onActivityResult compares against.
                        // A rejected code leaves this screen open with the server message, so the
                        // user can retry or refresh the image.
                        GetCodeActivity.this.setResult(1);
                        finish();
                    } else {
                        ToastUtils.showToast(jam.getMsg());
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void overridePendingTransitionExit() {
        // Slides down on exit, mirroring the slide-from-bottom entry that LoginActivity applies
        // when it opens this screen.
        overridePendingTransition(R.anim.slide_notmove, R.anim.slide_to_bottom);
    }
}
