/*
 * Shows the signed-in user's profile from the values held in spImp and lets the user change sex
 * through a dialog that sends the profile to the server. Injected views are ready once
 * super.onCreate returns, because BaseActivity runs xUtils injection there. onResume redraws from
 * the stored values each time the screen comes to the front, so it shows whatever the store holds
 * at that moment. A sex change sends every profile field with only sex replaced, and it writes sex
 * back to the store only when the reply's err_code is "0".
 */
package com.pelvonix.huiyou.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.currency.model.CurrencyModel;
import com.pelvonix.huiyou.dialog.SexDialog;
import com.pelvonix.huiyou.utils.AppUtils;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;
import com.pelvonix.huiyou.utils.img.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人资料：头像、昵称、性别、生日、简介
 */
@ContentView(R.layout.activity_account_setting)
public class AccountSettingActivity extends BaseActivity {
    @ViewInject(R.id.title_textview)
    TextView title_textview;
    @ViewInject(R.id.left_imageview)
    ImageView left_imageview;
    @ViewInject(R.id.head_imageview)
    ImageView head_imageview;
    @ViewInject(R.id.nick_textview)
    TextView nick_textview;
    @ViewInject(R.id.sex_textview)
    TextView sex_textview;
    @ViewInject(R.id.birthday_textview)
    TextView birthday_textview;
    @ViewInject(R.id.introduction_textview)
    TextView introduction_textview;

    private SexDialog sexDialog;
    private GlideUtils glideUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_textview.setText("个人资料");
        left_imageview.setVisibility(View.VISIBLE);
        glideUtils = new GlideUtils(this);
        // The dialog style is looked up by name at run time; getIdentifier returns 0 when no style
        // of that name exists.
        sexDialog = new SexDialog(this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
        sexDialog.getMan_textview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                // 1 and 2 are the same codes showInfo maps to 男 and 女; the dialog is closed before
                // the request starts.
                editUserInfo(1);
            }
        });
        sexDialog.getWomen_textview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                editUserInfo(2);
            }
        });
        sexDialog.getCancel_texxtview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInfo();
    }

    /**
     * Only these four view ids reach this handler through xUtils.
     */
    @Event({R.id.left_imageview, R.id.nick_view, R.id.sex_view, R.id.introduction_view})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imageview:
                finish();
                break;
            case R.id.nick_view:
                JumpTo(AccountNickActivity.class);
                break;
            case R.id.sex_view:
                sexDialog.showDialog();
                break;
            case R.id.introduction_view:
                JumpTo(AccountIntroductionActivity.class);
                break;
        }
    }

    /**
     * Every value comes from the local store, not from the server, so the screen reflects the last
     * value saved there.
     */
    private void showInfo() {
        // A null or empty head URL shows the bundled default image instead of asking Glide to load
        // nothing.
        if (!AppUtils.isEmpty(spImp.getHeadUrl())) {
            glideUtils.showCircle(spImp.getHeadUrl(), head_imageview);
        } else {
            head_imageview.setImageResource(R.mipmap.a_default_head);
        }
        nick_textview.setText(spImp.getNick());
        // 0 未设置, 1 男, 2 女
        long sex = spImp.getSex();
        // Any code other than 1 or 2, for example 0 or 5, shows 未设置.
        sex_textview.setText(sex == 1 ? "男" : sex == 2 ? "女" : "未设置");
        birthday_textview.setText(spImp.getBirthday());
        introduction_textview.setText(spImp.getIntroduction());
    }

    /**
     * The request carries the whole profile, so each field except sex is taken unchanged from the
     * store; sex is final so the callback can save it.
     */
    private void editUserInfo(final long sex) {
        // Dismissed in both callbacks; a null response still reaches the dismiss at the end of
        // success.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", spImp.getUserId());
        map.put("nick", spImp.getNick());
        map.put("sex", sex);
        map.put("birthday", spImp.getBirthday());
        map.put("headUrl", spImp.getHeadUrl());
        map.put("introduction", spImp.getIntroduction());

        MyOkHttpUtils.getServiceDatas(map, "https://api.quotes.example/api/account/editUserInfo", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int id) {
                if (null != response) {
                    JsonAnalysisModel jam = JsonAnalysisUtils.jsonAnalysis(response, CurrencyModel.class);
                    if (jam.isSuccess()) {
                        CurrencyModel model = (CurrencyModel) jam.getData();
                        // Only err_code "0" counts as saved; the store is updated after the server
                        // accepts the change, and the screen is then redrawn from it.
                        if (model.getErr_code().equals("0")) {
                            spImp.setSex(sex);
                            showInfo();
                            ToastUtils.showToast("修改成功");
                        } else {
                            ToastUtils.showToast("网络错误，请重试");
                        }
                    } else {
                        // When parsing fails, the message carried by jam is shown.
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
}
