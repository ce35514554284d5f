/*
 * Completes a WeChat sign-in started elsewhere and closes itself once the flow ends. A successful
 * auth code is exchanged for an access token, the token is used to fetch the WeChat profile, and
 * the profile either binds WeChat to the current app user or signs the user in. Each network reply
 * comes back through setData and is routed by its URL or its callback tag. The token reply is
 * stored in wechatEntry so the later profile step can read the openid, and dialog stays up from
 * the profile step until onStop or a parse failure.
 */
package com.drasara.ys20.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.me.BindPhoneActivity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.entity.LoginEntry;
import com.drasara.ys20.eventbus.EventBusUserInforChange;
import com.drasara.ys20.utils.AppUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private Button gotoBtn, regBtn, launchBtn, checkBtn, scanBtn;

    private IWXAPI api;
    WechatEntry wechatEntry;
    WaitingDialog dialog;
    private int mTargetScene = 1;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;


    private static final int THUMB_SIZE = 250;

    /**
     * Tags passed to setCallback so that setData can tell which WeChat request a reply belongs to;
     * each check compares the reply's callback against these same objects.
     */
    private static final Integer URL_ACCESS_TOKEN = 0x01;
    private static final Integer URL_USERINFOR = 0x02;
    private static final Integer URL_ACCESS_TOKEN_REFRESH = 0x03;
    private static final Integer URL_LOGIN = 0x04;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


      setContentView(R.layout.weixin);

      // The SDK dispatches the launching intent to onReq or onResp during handleIntent, so any
      // request below starts before the logged-in check can finish the activity.
      api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    api.handleIntent(getIntent(), this);

        api.registerApp("YOUR_WECHAT_APP_ID");


      // When a user is already signed in, the activity closes right after that dispatch.
      if(null != CurrentApp.user){
          finish();
      }




  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // setIntent keeps getIntent pointing at the newest intent when an existing instance is reused,
    // and the new intent is dispatched like the first one.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
    // Only these two request types are recognised, and both just close the activity.
    switch (req.getType()) {
      case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
          goToGetMsg();
          break;
      case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
        goToShowMsg((ShowMessageFromWX.Req) req);
        break;
      default:
        break;
    }
  }

  @Override
  public void onResp(BaseResp resp) {
    // The ERR_OK branch casts to SendAuth.Resp, so it assumes every successful response reaching
    // here is an auth response.
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
          // Exchange the auth code for an access token
          String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET" + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code";
      // The token reply is parsed into WechatEntry and comes back to setData tagged
      // URL_ACCESS_TOKEN.
      new NetRequest.Builder(mContext).setUrl(url).setCallback(URL_ACCESS_TOKEN)
              .setCla(WechatEntry.class)
              .setNetResponseImpl(this).build().request();

          break;
      // Cancel and denial show the same message and close; ERR_UNSUPPORT shows a message but
      // leaves the activity open.
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        Toast.makeText(mContext, R.string.yhqxdl, Toast.LENGTH_SHORT).show();
          finish();
          break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        Toast.makeText(mContext, R.string.yhqxdl, Toast.LENGTH_SHORT).show();
          finish();
          break;
      case BaseResp.ErrCode.ERR_UNSUPPORT:
          Toast.makeText(mContext,  "出现异常", Toast.LENGTH_SHORT).show();
          break;
      default:
          break;
    }
   
  }

  @Override
  public void setData(ResultData data) {
      // A recode of 1 means the bind succeeded. The returned user is saved, set as the app-wide
      // user and key, announced on the event bus, and the activity ends with RESULT_OK.
      if (data.getUrl().equals(Constants.UrlPost.URL_USER_BIND)) {
          if (data.getRecode() == 1) {

              AppUser user = (AppUser) data.getResult();

              AppDatabase.getInstance(mContext).getUserDao().insert(user);
              CurrentApp.user = user;
              CurrentApp.KEY = user.getLoginKey();
              EventBus.getDefault().post("YS20bind.success");

              setResult(RESULT_OK);


              finish();

          } else {
              showText(data.getResult().toString());
          }
      }
    // For login, recode 1 means the WeChat account has no app account yet. The callback is the
    // parameter map that was sent, so the bind page receives the same WeChat fields. Recode 2
    // means the account is already bound.
    if (data.getUrl().equals(Constants.UrlPost.URL_THIRDPARTYLOGIN2)) {
      if (data.getRecode() == 1) {
          // 未绑定用户，跳转绑定页
          HashMap par = (HashMap) data.getCallback();


          Intent intent = new Intent(mContext, BindPhoneActivity.class);

          intent.putExtra("obj", par);
          startActivity(intent);
      } else if (data.getRecode() == 2) {
          // 已绑定用户，跳转主页面
          AppUser user = (AppUser) data.getResult();
          AppDatabase.getInstance(mContext).getUserDao().insert(user);
          CurrentApp.user = user;
          CurrentApp.KEY = user.getLoginKey();

          startActivity(new Intent(mContext, Main2Activity.class));

          EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
          finish();

      }
    } else if(data.getCallback() == URL_ACCESS_TOKEN){
        // An empty token reply shows the recode and closes, since there is no token for the next
        // step.
        if (TextUtils.isEmpty(data.getJSON())) {
            showText("" + data.getRecode());
            finish();
            return;
        }
        Gson gson = new Gson();

        wechatEntry = gson.fromJson(data.getJSON(), WechatEntry.class);
        // The profile request only goes out when expires_in is positive; for example, 7200 leads
        // to the userinfo call, while 0 leaves the activity open with nothing pending.
        if (wechatEntry.getExpires_in() > 0) {

            String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + wechatEntry.getAccess_token() + "&openid=" + wechatEntry.getOpenid();
            // String.class is used because the raw profile JSON is read back through getJSON.
            new NetRequest.Builder(mContext).setUrl(url).setCallback(URL_USERINFOR)
                    .setCla(String.class)
                    .setNetResponseImpl(this).build().request();
        }
    }else if(data.getCallback() == URL_USERINFOR){
        String oid = data.getJSON();
        LoginEntry loginEntry = new LoginEntry();

        try {
            // The dialog is built once and reused. Errors while showing it are swallowed so the
            // bind or login request still goes out.
            if (dialog == null) {
                dialog = new WaitingDialog.Builder(mContext).setText(R.string.dlz).builder();
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // JSONObject.get throws JSONException for a missing key, so a profile without unionid,
            // nickname, headimgurl or sex ends in the catch below.
            JSONObject jsonObject = new JSONObject(oid);

            if(CurrentApp.user != null){
                // Logged-in user: bind the WeChat account
                HashMap map = new HashMap<>();

                map.put("appType", "4");
                map.put("language", ""+ AppUtil.getLanguage2(mContext));
                map.put("bindType", "1");
                map.put("userBindType", "0");
                map.put("openId", wechatEntry.getOpenid());
                map.put("unionid", jsonObject.get("unionid").toString());
                map.put("nickname", jsonObject.get("nickname").toString());
                map.put("photoUrl", jsonObject.get("headimgurl").toString());

                new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_USER_BIND)
                        .setCla(AppUser.class)
                        .setNetResponseImpl(this).setParment(map).build().request();


            }else {
                // No user yet: log in through WeChat
                HashMap param = new HashMap<>();
                param.put("photoUrl", jsonObject.get("headimgurl").toString());
                param.put("type", "1");
                param.put("language", ""+ AppUtil.getLanguage2(mContext));
                param.put("nickname", jsonObject.get("nickname").toString());
                // Only a sex value of "1" maps to gender "1"; any other value, for example 2 or 0,
                // becomes "0".
                String gender = (jsonObject.get("sex").toString().equals("1") ? "1" : "0");
                param.put("gender", gender);
                param.put("openId", wechatEntry.getOpenid());
                param.put("clientType", "1");
                param.put("unionid", jsonObject.get("unionid").toString());
                param.put("language", ""+ AppUtil.getLanguage2(mContext));
                param.put("appType", "4");
                param.put("bindType", "0");
                param.put("userBindType", "1");

                // The map is also passed as the callback, so setData matches this reply by URL and
                // reads the map back for the bind page.
                new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_THIRDPARTYLOGIN2)
                        .setCla(AppUser.class)
                        .setNetResponseImpl(this).setParment(param).setCallback(param).build().request();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // On a malformed profile the dialog is dismissed before the error toast so it does not
            // outlive the finished activity.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(mContext,  "出现异常", Toast.LENGTH_SHORT).show();
            finish();
        }



    }else if(data.getCallback() == URL_LOGIN){

    }
  }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the progress dialog whenever the activity stops, which covers the paths that start
        // another activity and then finish.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();// 影藏进度圈
        }
    }

    /**
     * Messages pushed from WeChat are not handled further; both handlers just close the activity.
     */
    private void goToGetMsg() {
    finish();
  }
	
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
    finish();
  }
}
