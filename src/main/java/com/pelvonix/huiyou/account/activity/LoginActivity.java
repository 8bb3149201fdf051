/*
 * Phone-and-code login screen. Both text watchers rerun one check on every edit; it copies the
 * fields into telephone and code and enables the login button only for an 11-character numeric
 * phone starting with "1" plus a 6-character numeric code. Requesting a code opens GetCodeActivity
 * for a result, and a result of 1 starts a 60-second countdown on the code button. Login proceeds
 * only when the phone still equals the one the code was requested for. A success reply saves
 * token, phone, user id and login flag through spImp, then registers the phone as the push alias
 * through a Handler.
 */
package com.pelvonix.huiyou.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.account.model.LoginModel;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.utils.AppUtils;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;
import com.pelvonix.huiyou.utils.loger.Loger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe:登录注册
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached once here, because both touch overrides below use it to hide the keyboard on
        // every press.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Runs for 60000 ms in 1000 ms ticks; onTick turns the remaining milliseconds into whole
        // seconds for the button label.
        timer = new MyCountDownTimer(60000, 1000);

        setListener();
    }

    @ViewInject(R.id.phone_edittext)
    EditText phone_edittext;
    @ViewInject(R.id.code_edittext)
    EditText code_edittext;

    private void setListener() {
        phone_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers call the same check, so the button state follows whichever field
                // changed last.
                checkListener();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        code_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkListener();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Empty defaults keep the length, startsWith and equals calls from meeting null before any
     * text is typed. Only checkListener updates these fields, and the click handlers read them
     * instead of the views.
     */
    private String telephone = "", code = "";

    /**
     * 检查输入是否合法
     */
    private void checkListener() {
        telephone = phone_edittext.getText().toString();
        code = code_edittext.getText().toString();
        // Counts the failed rules, and 0 means both pass. For example, phone "12345678901" with
        // code "12345" fails only the code rule, so error is 1 and the button is disabled.
        int error = 0;
        if (!(AppUtils.isNumeric(telephone) && telephone.length() == 11 && telephone.startsWith("1"))) {
            error += 1;
        }
        if (!(AppUtils.isNumeric(code) && code.length() == 6)) {
            error += 1;
        }

        if (error == 0) {
            login_textview.setEnabled(true);
            login_textview.setBackgroundResource(R.drawable.box_p_black);
        } else {
            login_textview.setEnabled(false);
            login_textview.setBackgroundResource(R.drawable.box_p_black50);
        }
    }

    @ViewInject(R.id.code_textview)
    TextView code_textview;
    @ViewInject(R.id.login_textview)
    TextView login_textview;

    @Event({R.id.close_imageview, R.id.deal_textview, R.id.code_textview, R.id.login_textview})
    private void onClickk(View view) {
        switch (view.getId()) {
            case R.id.close_imageview:
                finish();
                break;
            case R.id.deal_textview:
                bundle.putString("title", "汇友用户协议");
                bundle.putString("url", "http://m.service.example/app/agreement.html");
                JumpTo(WebActivity.class, bundle);
                break;
            case R.id.code_textview:
                // Only the length and the leading "1" are tested here, not isNumeric, so a code
                // can be requested while the login button is still disabled.
                if (telephone.length() == 11 && telephone.startsWith("1")) {
                    // Remembers which number the code was requested for. Login compares against
                    // it, so changing the phone afterwards requires a new request.
                    oldTelephone = telephone;
                    bundle.putString("telephone", telephone);
                    Intent intent = new Intent(this, GetCodeActivity.class);
                    intent.putExtras(bundle);
                    // Request code 1 matches the case handled in onActivityResult.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_notmove);
                } else {
                    ToastUtils.showToast("手机号格式错误！");
                }
                break;
            case R.id.login_textview:
                // oldTelephone starts empty, so login is refused until a code has been requested
                // for the number now in the field.
                if(oldTelephone.equals(telephone)){
                    login();
                }else{
                    ToastUtils.showToast("请关联正确的手机号码");
                }
                break;
        }
    }

    private String oldTelephone = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    // The countdown starts only when GetCodeActivity returns 1. Backing out or a
                    // rejected code leaves the code button enabled.
                    timer.start();
                }
                break;
        }
    }

    private void login() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("code", code);
        MyOkHttpUtils.getServiceDatas(map, "https://api.service.example/api/hy/login", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int id) {
                if (response != null) {
                    Loger.e("HY_LOGIN", response);
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, LoginModel.class);
                    if (jam.isSuccess()) {
                        LoginModel model = (LoginModel) jam.getData();
                        LoginModel.DataBean.UserBean user = model.getData().getUser();
                        // Saved before the alias step, because setMsgSetAlias reads the telephone
                        // back from spImp.
                        spImp.setAccess_token(user.getAccessToken());
                        spImp.setTelephone(user.getTelephone());
                        spImp.setUserId(user.getUserId());
                        spImp.setLogin(true);

                        setMsgSetAlias(spImp.getTelephone());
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

    /**
     * 判断键盘收回
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any press hides the keyboard first, then dispatch continues normally, so the tap still
        // reaches the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private InputMethodManager imm;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no view consumed, and it applies the same keyboard hiding.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_notmove, R.anim.slide_to_bottom);
    }

    // 验证码倒计时
    private MyCountDownTimer timer;

    /**
     * 计时器
     */
    class MyCountDownTimer extends CountDownTimer {
        MyCountDownTimer(long millisInfuture, long countDownInterval) {
            super(millisInfuture, countDownInterval);
        }

        /**
         * Each tick keeps the button disabled and shows whole seconds left by integer division, so
         * 42700 ms shows as "42s".
         */
        public void onTick(long millisUntilFinished) {
            code_textview.setEnabled(false);
            code_textview.setTextColor(resource.getColor(R.color.main_color));
            code_textview.setBackgroundResource(R.drawable.box_login_code_white);
            code_textview.setText(millisUntilFinished / 1000 + "s");
        }

        /**
         * Restores the enabled state, colours and resend label once the countdown runs out.
         */
        public void onFinish() {
            code_textview.setEnabled(true);
            code_textview.setTextColor(resource.getColor(R.color.white));
            code_textview.setBackgroundResource(R.drawable.box_login_code_black);
            code_textview.setText("重新获取");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel stops further ticks, and calling onFinish directly resets the button's
        // appearance.
        timer.cancel();
        timer.onFinish();
    }

    // 极光推送别名
    private static final int MSG_SET_ALIAS = 1001;

    public void setMsgSetAlias(String alias) {
        // The alias travels as the message's obj. mHandler was created on the activity's thread
        // without a looper argument, so it handles the message on that thread.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.e("", "Set alias in handler.");
                    if (null == msg.obj) {
                        Loger.e("obj == null", "!");
                    }
                    // Sets the alias with null tags; the push library reports the outcome to
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, mAliasCallback);

                    break;

                default:
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {    //极光推送
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Loger.e("Welcome", logs);
                    break;

                // Timeout code 6002 reposts the same alias after 60000 ms, so the attempt repeats
                // each time this code comes back; every other code is only logged.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Loger.e("Welcome", logs);
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                            1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Loger.e("Welcome", logs);
            }
        }
    };
}
