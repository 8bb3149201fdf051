/*
 * Edits the user's introduction, with a counter of remaining characters and a cap of 100.
 * Submitting sends the new text together with the other profile fields read from spImp to the
 * editUserInfo endpoint. When the reply's err_code is "0", the text is saved to spImp and the
 * screen closes; other outcomes show a toast. Any touch-down hides the soft keyboard.
 */
package com.pelvonix.huiyou.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.currency.model.CurrencyModel;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;
import com.pelvonix.huiyou.utils.loger.Loger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_introduction)
public class AccountIntroductionActivity extends BaseActivity {

    @ViewInject(R.id.count_textview)
    TextView count_textview;
    @ViewInject(R.id.introduction_edittext)
    EditText introduction_edittext;
    /**
     * Captured at submit time and read again in the success callback to update the local copy.
     */
    private String introduction;
    private InputMethodManager imm;

    @Event({R.id.cancel_textview, R.id.submit_textview})
    private void onClickk(View view) {
        switch (view.getId()) {
            case R.id.cancel_textview:
                finish();
                break;
            case R.id.submit_textview:
                introduction = introduction_edittext.getText().toString();
                editUserInfo();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the two touch handlers, which hide the keyboard with it.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        introduction_edittext.setText(spImp.getIntroduction());
        // Example: a saved introduction of 30 characters shows "70/100".
        count_textview.setText(100 - spImp.getIntroduction().length() + "/100");
        // Shows the remaining characters and caps the text at 100
        introduction_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter only up to 100 characters; a 101st character is removed in
                // afterTextChanged.
                if (s.length() < 101) {
                    count_textview.setText(100 - s.length() + "/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text skips this block; onTextChanged has already shown "100/100" for it.
                if (s.length() > 0) {
                    if (s.length() >= 101) {
                        // Deleting from the Editable fires the watcher again, so pasting 105
                        // characters trims one character per pass until 100 remain. The character
                        // removed is always the last one, wherever the user typed.
                        s.delete(s.length() - 1, s.length());
                    } else {
                        int count = 100 - s.length();
                        count_textview.setText(count + "/100");
                    }

                }
            }
        });
    }


    /**
     * Sends the whole profile; only the introduction is taken from the edit box, and every other
     * field is resent unchanged from spImp.
     */
    private void editUserInfo() {
        // Shown here and dismissed in both callbacks, including when the response is null.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", spImp.getUserId());
        map.put("nick", spImp.getNick());
        map.put("sex", spImp.getSex());
        map.put("birthday", spImp.getBirthday());
        map.put("headUrl", spImp.getHeadUrl());
        map.put("introduction", introduction);


        MyOkHttpUtils.getServiceDatas(map, "https://api.quotes.example/api/account/editUserInfo", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int id) {

                // A null response changes nothing and shows no message.
                if (null != response) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, CurrencyModel.class);

                    if (jam.isSuccess()) {
                        CurrencyModel model = (CurrencyModel) jam.getData();
                        // err_code is compared as the string "0"; any other code is logged and
                        // reported as a network error.
                        if (model.getErr_code().equals("0")) {
                            spImp.setIntroduction(introduction);
                            ToastUtils.showToast("修改成功");
                            finish();
                        } else {
                            Loger.e("code", model.getErr_code());
                            ToastUtils.showToast("网络错误，请重试");
                        }

                        // Runs after any reply that parsed, whatever its err_code, so an error
                        // toast is still followed by closing the screen.
                        finish();

                    } else {
                        // The parse failed, so the parser's own message is shown and the screen
                        // stays open.
                        ToastUtils.showToast(jam.getMsg());
                    }

                }

                loadingDialog.dismiss();
            }

            @Override
            public void faild(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showToast("网络错误，请重试");
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before child views see the touch, so any touch-down, even on the edit box, hides
        // the keyboard first; the event is then passed on as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles touches that no view consumed, hiding the keyboard in the same way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }

        return super.onTouchEvent(event);
    }
}
