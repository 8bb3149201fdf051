/*
 * Registers a push alias for the device, then opens the main screen. onCreate picks the stored
 * telephone as the alias, or the fixed "huiyou" when it is empty, and posts it as a MSG_SET_ALIAS
 * message to mHandler. mHandler then calls JPush, and mAliasCallback logs the outcome, re-queuing
 * the same alias after 60 seconds on code 6002. start() opens MainActivity either at once or after
 * a 2-second delay on startHandler, whose pending callbacks onDestroy removes.
 */
package com.pelvonix.huiyou.other.actiivty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelvonix.huiyou.MainActivity;
import com.pelvonix.huiyou.MyApplication;
import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.utils.AppUtils;
import com.pelvonix.huiyou.utils.loger.Loger;

import java.util.Set;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
    /**
     * Message code shared by setMsgSetAlias, mHandler and the retry in mAliasCallback; mHandler
     * ignores any other code.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The alias is only queued here, so the JPush call runs after onCreate returns and start()
        // has already begun.
        if(AppUtils.isEmpty(spImp.getTelephone())){
            setMsgSetAlias("huiyou");
            Loger.e("Alias","huiyou");
        }else {
            setMsgSetAlias(spImp.getTelephone());
            Loger.e("Alias",spImp.getTelephone());
        }

        start();
    }

    private void start() {
        // A tag of 1 skips the splash delay and opens MainActivity immediately with the enter
        // transition; any other value waits 2000 ms.
        if (MyApplication.tag==1){
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransitionEnter();
            finish();
        }else {
            startHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JumpTo(MainActivity.class);
                    finish();

                }
            }, 2000);
        }
    }

    private final Handler startHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed jump so that a destroyed activity does not still open MainActivity and
        // call finish.
        startHandler.removeCallbacksAndMessages(null);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.e("", "Set alias in handler.");
                    if(msg.obj == null){
                        Loger.e("obj == null","!");
                    }
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;

                default:
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Loger.e("Welcome", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Loger.e("Welcome", logs);
                    // The retry re-sends the alias reported back to the callback, delayed by 60000
                    // ms, through the same handler path.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Loger.e("Welcome", logs);
            }
        }

    };

    public void setMsgSetAlias(String alias) {
        //调用JPush API设置Alias
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
}
