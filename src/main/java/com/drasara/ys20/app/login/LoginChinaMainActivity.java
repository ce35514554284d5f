/*
 * Login landing screen that offers phone login, a guest login, QQ login and WeChat login, each
 * gated first by a personal-info agreement dialog and then by a terms checkbox. QQ login runs as a
 * chain: the SDK login reports to loginIUiListener, which stores the token and open id and fetches
 * the profile; iUiListener fills the shared map and requests the QQ open-graph endpoint with the
 * token. The reply reaches setData's fallback branch, which pulls out a union id and posts the map
 * to URL_THIRDPARTYLOGIN2. setData then either opens phone binding or saves the user and opens the
 * main screen. The activity is registered on EventBus from onCreate to onDestroy and closes itself
 * on a "YS20login.complete" string event.
 */
package com.drasara.ys20.app.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.me.BindPhoneActivity;
import com.drasara.ys20.app.me.PrivacyPolicyActivity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.dialog.WiterGuideLoginDialog;
import com.drasara.ys20.dialog.WiterPersonalInfoDialog2;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.eventbus.EventBusUserInforChange;
import com.drasara.ys20.utils.AppUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginChinaMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginChinaMainActivity";
    private CheckBox checkBox;
    private TextView yhxyText;
    /**
     * Created again on each QQ click; both listeners read it, so they rely on that click having
     * run first.
     */
    Tencent mTencent;
    WaitingDialog dialog;
    /**
     * QQ 返回的 unionid
     */
    String unioid;
    /**
     * QQ 登录返回的 access token
     */
    String token;
    /**
     * Shared across the QQ steps: filled in iUiListener, completed with the union id in setData,
     * then sent as both parameters and callback; it is never cleared, so a later attempt
     * overwrites earlier keys.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * Receives the QQ profile JSON after login or after a still-valid session is reused.
     */
    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject object = ((JSONObject) o);
            try {
                // The waiting dialog is built once and reused on later attempts.
                if (dialog == null) {
                    dialog = new WaitingDialog.Builder(mContext).setText(R.string.dlz).builder();
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                map.put("language", "" + AppUtil.getLanguage2(mContext));
                map.put("type", "2");
                map.put("openId", mTencent.getOpenId());
                map.put("nickname", object.getString("nickname").toString());
                map.put("photoUrl", object.getString("figureurl_qq_2"));
                // Gender is sent as "1" only when the profile gender equals "男", otherwise "0".
                map.put("gender", object.getString("gender").toString().equals("男") ? "1" : "0");
                map.put("appType", "4");
                map.put("clientType", "1");
                map.put("bindType", "0");
                map.put("userBindType", "2");

                // A fresh login has already set token; when the session was reused, it is taken
                // from the SDK's stored token.
                if (TextUtils.isEmpty(token)) {
                    token = mTencent.getQQToken().getAccessToken();
                }
                // The reply to this request lands in setData's last branch, because its URL
                // matches neither constant checked there.
                if (!TextUtils.isEmpty(token)) {
                    StringBuffer url = new StringBuffer("https://graph.qq.com/oauth2.0/me");
                    url.append("?access_token=" + token);
                    url.append("&unionid=1");
                    new NetRequest.Builder(mContext).setUrl(url.toString()).setCla(String.class).setNetResponseImpl(LoginChinaMainActivity.this).build().request();

                }
            } catch (JSONException e) {
                // A missing profile key ends the attempt: the dialog is dismissed and the failure
                // text is shown.
                e.printStackTrace();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                showText(R.string.dlmm);
            }
        }

        @Override
        public void onError(UiError uiError) {
            showText(R.string.yhqxdl);
        }

        @Override
        public void onCancel() {
            showText(R.string.yhqxdl);
        }
    };

    /**
     * Handles the SDK login result; token, expiry and open id must all be non-empty before they
     * are applied and the profile is fetched, and any exception, such as a missing key, is only
     * printed.
     */
    IUiListener loginIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            try {
                JSONObject object = ((JSONObject) o);
                token = object.getString("access_token");
                String expires = object.getString("expires_in");
                String openID = object.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openID)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openID);
                    new UserInfo(LoginChinaMainActivity.this, mTencent.getQQToken()).getUserInfo(iUiListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            showText(R.string.yhqxdl);
        }

        @Override
        public void onCancel() {
            showText(R.string.yhqxdl);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so onEvent receives
        // events for the whole lifetime of the screen.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginmainactivity);
        // Shows the agreement dialog on entry if it has not been accepted; the return value is not
        // needed here.
        isShowPersonalDialog();
        checkBox = this.rootView.findViewById(R.id.checkbox1);
        yhxyText = this.rootView.findViewById(R.id.yhxy);
        TextLinkUtils.setTextLink(mContext, yhxyText);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // Replies are routed by URL; anything that is neither the guest login nor the third-party
        // login is treated as the QQ open-graph reply.
        if (data.getUrl().equals(Constants.UrlPost.URL_GUIDE_LOGIN)) {
            if (data.getRecode() == 1) {
                //免登录使用
                AppUser user = (AppUser) data.getResult();
                // Both success paths save the user in the local database, set CurrentApp.user and
                // KEY, open the main screen, post a user-info-changed event and finish.
                AppDatabase.getInstance(mContext).getUserDao().insert(user);
                CurrentApp.user = user;
                CurrentApp.KEY = user.getLoginKey();
                startActivity(new Intent(mContext, Main2Activity.class));
                EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                finish();
            }
        } else if (data.getUrl().equals(Constants.UrlPost.URL_THIRDPARTYLOGIN2)) {
            if (data.getRecode() == 1) {
                // Result 1 returns the map given through setCallback, which is forwarded to
                // BindPhoneActivity so the phone can be bound to this QQ account.
                HashMap map1 = (HashMap) data.getCallback();
                Intent intent = new Intent(mContext, BindPhoneActivity.class);
                intent.putExtra("obj", map1);
                startActivity(intent);
            } else if (data.getRecode() == 2) {
                AppUser user = (AppUser) data.getResult();
                AppDatabase.getInstance(mContext).getUserDao().insert(user);
                CurrentApp.user = user;
                CurrentApp.KEY = user.getLoginKey();
                startActivity(new Intent(mContext, Main2Activity.class));
                EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                finish();
            } else {
                // Any other result shows the raw code.
                showText(" code:" + data.getRecode());
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            try {
                // The reply is split on commas and the third piece is split on ":" and then on
                // quotes; for a piece "k":"v" this yields "v". Any out-of-range index lands in the
                // empty catch and falls through to the failure text.
                unioid = data.getJSON().split(",")[2].split("\\:")[1].split("\"")[1];
                if (!TextUtils.isEmpty(unioid) && map != null) {
                    map.put("unionid", unioid);
                    new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_THIRDPARTYLOGIN2).setCallback(map).setParment(map).setCla(AppUser.class).setNetResponseImpl(LoginChinaMainActivity.this).build().request();
                    // Returning here skips the dismiss below, so the waiting dialog stays up until
                    // the third-party result arrives.
                    return;
                }
            } catch (Exception e) {
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            showText(R.string.dlmm);
        }
    }

    @Override
    public void onClick(View v) {
        // Until the agreement is accepted, a click only shows the agreement dialog; after that,
        // the terms checkbox must be ticked.
        if (isShowPersonalDialog()) {
            return;
        }
        if (!checkBox.isChecked()) {
            showText(R.string.qydbgxymxy);
            return;
        }
        switch (v.getId()) {
            case R.id.phone:
                startActivity(new Intent(mContext, LoginPhoneActivity.class));
                break;
            case R.id.buttonguide:
                // The top button opens phone login; the bottom button posts a guest login whose
                // reply is handled in setData.
                new WiterGuideLoginDialog.Builder(mContext).
                        setTitleText(R.string.wxts).
                        setContextText(R.string.syykdlsjyds).
                        setTopBtnText(R.string.sjhmdl).
                        setBottomBtnText(R.string.jxdl).
                        setCancelable(false).
                        setCanceledOnTouchOutside(false).setOnClickListener(new WiterGuideLoginDialog.Builder.OnClickListener() {
                    @Override
                    public void onTopClickListener(View view, WiterGuideLoginDialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(mContext, LoginPhoneActivity.class));
                    }

                    @Override
                    public void onBottomClickListener(View view, WiterGuideLoginDialog dialog) {
                        dialog.dismiss();
                        // This local map is separate from the shared QQ map field.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("language", "" + AppUtil.getLanguage2(mContext));
                        map.put("appType", "4");
                        new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_GUIDE_LOGIN).setParment(map).setCla(AppUser.class).setNetResponseImpl(LoginChinaMainActivity.this).build().request();
                    }
                }).builder().show();
                break;
            case R.id.qq:
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                // An invalid session starts an SDK login; a valid one skips straight to fetching
                // the profile.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(this, "get_simple_userinfo", loginIUiListener);
                } else {
                    new UserInfo(LoginChinaMainActivity.this, mTencent.getQQToken()).getUserInfo(iUiListener);
                }
                break;
            case R.id.wechat:
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                boolean sent = msgApi.sendReq(req);
                // When the request cannot be sent, the installed-package lookup decides whether to
                // tell the user that WeChat is missing; otherwise nothing is shown.
                if (!sent) {
                    // 判断手机（Android）是否安装了微信 微信客户端：com.tencent.mm(安卓版本)
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (packageInfo == null) {
                        showText("微信没有安装");
                        System.out.println("微信没有安装");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the QQ login activity's result to the SDK, which is how loginIUiListener receives
        // the login outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginIUiListener);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String tag) {
        if (tag.equals("YS20login.complete")) {
            finish();
        }
    }


    /**
     * 用户协议弹出框
     */
    public boolean isShowPersonalDialog() {
        // Returns true when the dialog had to be shown, which makes onClick drop the click;
        // accepting it stores the flag, so later calls return false.
        boolean isShow = AppUtil.isPersonalInfo(mContext);
        if (!isShow) {
            new WiterPersonalInfoDialog2(mContext, new WiterPersonalInfoDialog2.onClickListener() {
                @Override
                public void onClick(WiterPersonalInfoDialog2 dialog2) {
                    dialog2.dismiss();
                    AppUtil.setPersonalInfo(mContext, true);
                }

                @Override
                public void onClickYHXY() {
                    startActivity(new Intent(mContext, RegistPolicyActivity.class));
                }

                @Override
                public void onClickYSTK() {
                    startActivity(new Intent(mContext, PrivacyPolicyActivity.class));
                }
            }).show();
            return true;
        } else {
            return false;
        }
    }

}
