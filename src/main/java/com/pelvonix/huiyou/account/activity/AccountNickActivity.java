/*
 * Edits the user's nickname. A clear button appears while there is text, and the length is capped.
 * An empty submit opens a warning dialog instead of sending. Otherwise the new nick and the other
 * profile fields from spImp go to the editUserInfo endpoint. The nick is stored and the screen
 * closed only when err_code is "0". Any touch-down hides the soft keyboard.
 */
package com.pelvonix.huiyou.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.currency.model.CurrencyModel;
import com.pelvonix.huiyou.dialog.WarningDialog;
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

@ContentView(R.layout.activity_account_name)
public class AccountNickActivity extends BaseActivity {
    @ViewInject(R.id.cancel_imageview)
    ImageView cancel_imageview;
    @ViewInject(R.id.name_edittext)
    EditText name_edittext;
    private String nick;
    /**
     * Built in onCreate with the dialog style looked up by the name "MyDialog".
     */
    private WarningDialog warningDialog;
    private InputMethodManager imm;

    @Event({R.id.cancel_textview, R.id.submit_textview, R.id.cancel_imageview})
    private void onClickk(View view) {
        switch (view.getId()) {
            case R.id.cancel_textview:
                finish();
                break;
            case R.id.cancel_imageview:
                // Setting empty text also runs the watcher, which hides the button too; the
                // explicit hide keeps the result the same either way.
                name_edittext.setText("");
                cancel_imageview.setVisibility(View.GONE);
                break;

            case R.id.submit_textview:
                nick = name_edittext.getText().toString();
                if (AppUtils.isEmpty(nick)) {
                    warningDialog.showDialog("没有输入名字，请重新填写");
                    // The cancel listener is attached again on each empty submit, replacing the
                    // previous one; it only closes the dialog.
                    warningDialog.getCancel_textview().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            warningDialog.dismiss();
                        }
                    });
                } else {
                    editUserInfo();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The text is filled in before the watcher is added, so a stored nick leaves the clear
        // button hidden until the first edit.
        cancel_imageview.setVisibility(View.GONE);
        name_edittext.setText(spImp.getNick());
        // getIdentifier resolves the style by name at run time and returns 0 when no such style
        // exists.
        warningDialog = new WarningDialog(this, getResources().getIdentifier("MyDialog", "style", getPackageName()));

        // Shows the clear button while there is text and trims the last character once the length reaches 10
        name_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    cancel_imageview.setVisibility(View.VISIBLE);
                    // Example: typing a 10th character gives length 10, the last one is deleted,
                    // and the watcher runs again at 9 and stops. The kept maximum is therefore 9
                    // characters. A paste of 12 trims 12→11→10→9.
                    if (s.length() >= 10) {
                        s.delete(s.length() - 1, s.length());
                    }
                } else {
                    cancel_imageview.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Sends the whole profile with only the nick replaced; the other fields come unchanged from
     * spImp.
     */
    private void editUserInfo() {
        // Dismissed at the end of both callbacks.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", spImp.getUserId());
        map.put("nick", nick);
        map.put("sex", spImp.getSex());
        map.put("birthday", spImp.getBirthday());
        map.put("headUrl", spImp.getHeadUrl());
        map.put("introduction", spImp.getIntroduction());


        MyOkHttpUtils.getServiceDatas(map, "https://api.quotes.example/api/account/editUserInfo", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int id) {

                // A null response shows nothing and leaves the stored nick unchanged.
                if (null != response) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, CurrencyModel.class);

                    if (jam.isSuccess()) {
                        CurrencyModel model = (CurrencyModel) jam.getData();
                        // Only err_code "0" stores the nick and closes the screen; any other code
                        // keeps the screen open for a retry.
                        if (model.getErr_code().equals("0")) {
                            spImp.setNick(nick);
                            ToastUtils.showToast("修改成功");
                            finish();
                        } else {
                            ToastUtils.showToast("网络错误，请重试");
                        }

                    } else {
                        // The parse failed, so the parser's message is shown.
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
        // Hides the keyboard on every touch-down before child views handle the touch, then passes
        // the event on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Covers touches that no view consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }

        return super.onTouchEvent(event);
    }
}
