/*
 * Shows the account tab: each resume picks a logged-in or logged-out layout from the stored user
 * id, and when logged in fetches the profile, caches it in spImp and draws nick and avatar. On
 * creation it also loads one advert whose link is kept for the advert tap. Taps open web pages,
 * settings, login or other screens, copy a group id, or confirm logout. Logout clears stored user
 * data and resets the JPush alias through mHandler, whose callback re-posts the same alias after a
 * timeout. BaseFragment supplies spImp, bundle, loadingDialog, resources and the JumpTo helpers.
 */
package com.pelvonix.huiyou.account.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.account.activity.AboutUsActivity;
import com.pelvonix.huiyou.account.activity.AccountSettingActivity;
import com.pelvonix.huiyou.account.activity.LoginActivity;
import com.pelvonix.huiyou.account.activity.StartActivity;
import com.pelvonix.huiyou.account.model.ShowUserInfoModel;
import com.pelvonix.huiyou.base.BaseFragment;
import com.pelvonix.huiyou.currency.activity.WebActivity;
import com.pelvonix.huiyou.dialog.SubmitDialog;
import com.pelvonix.huiyou.other.model.AdvertModel;
import com.pelvonix.huiyou.utils.AppUtils;
import com.pelvonix.huiyou.utils.ToastUtils;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisModel;
import com.pelvonix.huiyou.utils.analysis.JsonAnalysisUtils;
import com.pelvonix.huiyou.utils.http.MyOkHttpUtils;
import com.pelvonix.huiyou.utils.img.GlideUtils;
import com.pelvonix.huiyou.utils.loger.Loger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils reads this layout id when BaseFragment.onCreateView calls x.view().inject, so the views
 * below exist only after that call.
 */
@ContentView(R.layout.fragment_account)
public class AccountFragment extends BaseFragment {

    /**
     * Bound by the same injection; these fields are null before onCreateView has run.
     */
    @ViewInject(R.id.head_imageview)
    ImageView head_imageview;
    @ViewInject(R.id.login_textview)
    TextView login_textview;
    @ViewInject(R.id.nick_textview)
    TextView nick_textview;
    @ViewInject(R.id.advertisement_imageview)
    ImageView advertisement_imageview;
    @ViewInject(R.id.logout_view)
    View logout_view;

    private SubmitDialog submitDialog;
    private GlideUtils glideUtils;
    /**
     * Stays null until advert() succeeds; until then advert taps do nothing.
     */
    private String advertUrl;

    /**
     * Message code shared by setMsgSetAlias and the timeout retry in mAliasCallback.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Alias requests go through this queue so the callback can post the same request again with a
     * delay.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.e("","Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    if (msg.obj==null) Loger.e("obj == null","!");
                    // Sends the alias from msg.obj with null tags; JPush reports the outcome to
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(mContext,
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                default:
            }
        }
    };

    /**
     * Code 0 only logs success, 6002 schedules a retry, and any other code is only logged, with no
     * retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Loger.e("Welcome",logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Loger.e("Welcome",logs);
                    // 1000 * 60 = 60000 ms, so the same alias is sent again after one minute; each
                    // further 6002 schedules another minute's wait.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Loger.e("Welcome",logs);
            }

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // AccountFragment declares its own glideUtils, so its methods use this activity-based
        // instance rather than the base class's.
        glideUtils=new GlideUtils(getActivity());
        // The dialog style is looked up by name in the app package; resources was set in
        // BaseFragment.onCreate, which runs before this.
        submitDialog=new SubmitDialog(getActivity(),resources.getIdentifier("MyDialog","style",getActivity().getPackageName()));

        // The advert is requested once per activity creation, not on each resume.
        advert();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A user id of -1 marks the logged-out state; re-checking on each resume picks up a login
        // or logout done in another screen.
        if (spImp.getUserId()==-1){
            login_textview.setVisibility(View.VISIBLE);
            nick_textview.setVisibility(View.GONE);
            // Disabling the avatar blocks the settings screen while logged out.
            head_imageview.setEnabled(false);
            logout_view.setVisibility(View.GONE);
        }else{
            login_textview.setVisibility(View.GONE);
            nick_textview.setVisibility(View.VISIBLE);
            head_imageview.setEnabled(true);
            logout_view.setVisibility(View.VISIBLE);

            // The profile is fetched again on every resume while logged in.
            showUserInfo();

        }
    }

    /**
     * xUtils routes taps on each listed id to this method.
     */
    @Event({R.id.service_view,R.id.head_imageview,R.id.group_view,R.id.login_textview,
            R.id.teach_view,R.id.aboutus_view,R.id.logout_view,R.id.advertisement_imageview,R.id.mt4_view})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.group_view:
                // Copies a fixed group id to the clipboard; the toast tells the user it was
                // copied.
                AppUtils.copyText(getActivity(),"wechat_group_example");
                ToastUtils.showToast("微信号复制成功,加群主微信进群");
                break;
            case R.id.aboutus_view:
                JumpTo(AboutUsActivity.class);
                break;
            case R.id.advertisement_imageview:
                // Skipped when advertUrl is null or empty.
                if (!AppUtils.isEmpty(advertUrl)) {
                    // bundle is the shared BaseFragment instance; putString overwrites title and
                    // url, so the previous tap's values are replaced.
                    bundle.putString("title", "详情");
                    if (spImp.getUserId()==-1) {
                        // Logged out, uname is the fixed label; otherwise it is the encoded nick,
                        // e.g. advertUrl followed by ?tel=<tel>&face=<head url>&uname=<nick>, each
                        // value percent-encoded by Uri.encode.
                        bundle.putString("url", advertUrl + "?tel=" + Uri.encode(spImp.getTelephone()) + "&face=" + Uri.encode(spImp.getHeadUrl())+"&uname=未登录");
                    }else{
                        bundle.putString("url", advertUrl + "?tel=" + Uri.encode(spImp.getTelephone()) + "&face=" + Uri.encode(spImp.getHeadUrl())+"&uname="+Uri.encode(spImp.getNick()));
                    }
                    JumpTo(WebActivity.class, bundle);
                }
                break;
            case R.id.head_imageview:
                JumpTo(AccountSettingActivity.class);
                break;
            case R.id.login_textview:
                // Login slides up from the bottom instead of the side slide JumpTo uses.
                Intent intent = new Intent(getActivity(),LoginActivity.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_notmove);
                break;
            case R.id.service_view:
                bundle.putString("title","客服");
                if (spImp.getUserId()==-1) {
                    // Same query scheme as the advert link, appended to the customer-service chat
                    // page.
                    bundle.putString("url", "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYSNUM&tel=" + Uri.encode(spImp.getTelephone()) + "&face=" + Uri.encode(spImp.getHeadUrl())+"&uname=未登录");
                }else{
                    bundle.putString("url", "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYSNUM&tel=" + Uri.encode(spImp.getTelephone()) + "&face=" + Uri.encode(spImp.getHeadUrl())+"&uname="+Uri.encode(spImp.getNick()));
                }
                JumpTo(WebActivity.class,bundle);
                break;
            case R.id.logout_view:
                submitDialog.showDialog("是否退出账号?");
                // Both listeners are set again on each logout tap, replacing the ones from the
                // previous tap.
                submitDialog.getCancel_textview().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitDialog.dismiss();
                    }
                });

                submitDialog.getSubmit_textview().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After clearing stored data the views mirror onResume's logged-out
                        // branch, and the avatar is also reset to the default, which onResume does
                        // not do.
                        spImp.clear();
                        login_textview.setVisibility(View.VISIBLE);
                        nick_textview.setVisibility(View.GONE);
                        head_imageview.setEnabled(false);
                        head_imageview.setImageResource(R.mipmap.a_default_head);
                        logout_view.setVisibility(View.GONE);

                        // Passes the alias "huiyou" to JPush through mHandler.
                        setMsgSetAlias("huiyou");
                        submitDialog.dismiss();
                    }
                });
                break;
            case R.id.teach_view:
                bundle.putString("title","使用教程");
                bundle.putString("url","http://www.service.example/huiyou/tutorial-center.html");
                JumpTo(WebActivity.class,bundle);
                break;
            case R.id.mt4_view:
                JumpTo(StartActivity.class);
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void showUserInfo() {
        // Every branch of the callback dismisses this dialog, including the null response and
        // failure.
        loadingDialog.show();
        // The server looks up the profile by the stored user id.
        Map<String, Object> map=new HashMap<>();
        map.put("userId",spImp.getUserId());
        MyOkHttpUtils.getServiceDatas(map, "https://api.service.example/api/account/showUserInfo", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int d) {
                if (response!=null){
                    JsonAnalysisModel<ShowUserInfoModel> jam= JsonAnalysisUtils.jsonAnalysis(response,ShowUserInfoModel.class);
                    if (jam.isSuccess()){
                        ShowUserInfoModel model=jam.getData();
                        // The parsed model wraps the user in a second data object.
                        ShowUserInfoModel.DataBean user=model.getData();
                        // Profile fields are written to spImp first, so the views and other
                        // screens read the same cached values.
                        spImp.setBirthday(user.getBirthday());
                        spImp.setHeadUrl(user.getHeadUrl());
                        spImp.setNick(user.getNick());
                        spImp.setSex(user.getSex());
                        spImp.setIntroduction(user.getIntroduction());

                        nick_textview.setText(spImp.getNick());
                        // An empty head URL leaves the current avatar image unchanged.
                        if (!AppUtils.isEmpty(spImp.getHeadUrl())){
                            glideUtils.showCircle(spImp.getHeadUrl(),head_imageview);
                        }
                        nick_textview.setText(spImp.getNick());
                    }else{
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
     * 广告
     */
    private void advert() {
        // Shares loadingDialog with showUserInfo; whichever request finishes first dismisses it.
        loadingDialog.show();
        Map<String,Object> map=new HashMap<>();
        // Type 0 selects the advert list this tab shows.
        map.put("type", 0);
        MyOkHttpUtils.getServiceDatas(map, "http://api.service.example/api/hy/advert", new MyOkHttpUtils.ServiceStatus() {
            @Override
            public void success(String response, int d) {
                if (response!=null){
                    JsonAnalysisModel<AdvertModel> jam=JsonAnalysisUtils.jsonAnalysis(response,AdvertModel.class);
                    if (jam.isSuccess()){
                        AdvertModel model=jam.getData();
                        // Stores the link that onClick appends the user query to.
                        advertUrl=model.getData().getUrl();
                        // default_advert is shown while loading and if the image fails.
                        glideUtils.showImage(model.getData().getImgUrl(),advertisement_imageview,R.mipmap.default_advert,R.mipmap.default_advert);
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

    // 通过 Handler 设置 JPush 别名
    public void setMsgSetAlias(String alias) {
        // Sends at once; on a timeout, mAliasCallback posts the alias again a minute later.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
}
