/*
 * Lists which sign-in channels are bound to the current user, binds new ones, or opens bind info
 * for channels already bound. Row clicks either start a channel's bind screen or third-party
 * login, or request bind info through requestInfoOfType. Network answers come back to setData,
 * which routes them by URL. The QQ path is a chain: Tencent login, then user info, then a unionid
 * lookup, then a bind request. It shares the map, token and mTencent fields. Any change of binding
 * leads back to initData through setData, onActivityResult or the EventBus event.
 */
package com.drasara.ys20.app.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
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
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WiterErrorlDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.entity.BindUser;
import com.drasara.ys20.utils.AppUtil;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG="AccountActivity";
	
	private TextView phoneText;
	
	private TextView wechatText;
	
	private TextView qqText;
	
	private TextView emailText;
	
	private TextView facebookText;

	private TextView twitterText;
	private CallbackManager callbackManager;
	
	/**
	 * Shared bind parameters for the QQ flow. iUiListener fills it, and setData adds the unionid
	 * before sending the bind request.
	 */
	HashMap<String, String> map=new HashMap<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_account_activity);
		EventBus.getDefault().register(this);
		initView();
		setTitle(R.drawable.return_icon, R.string.fanhui, R.string.zhaq, -1, -1, -1, -1, -1);
		// Later code dereferences CurrentApp.user, so it is loaded from the local database when
		// not already in memory.
		if(CurrentApp.user==null){
			CurrentApp.user=AppDatabase.getInstance(mContext).getUserDao().getUser();
		}
		initData();
	}

	private void initView() {
		phoneText = (TextView)findViewById(R.id.nameText);
		wechatText = (TextView)findViewById(R.id.sexText);
		qqText = (TextView)findViewById(R.id.birthText);
		emailText = (TextView)findViewById(R.id.emailText);
		facebookText = (TextView)findViewById(R.id.facebookText);
	}

	/**
	 * Routes responses by URL. A bind-info answer opens UnbindActivity, and a bind answer stores
	 * the new user. Any other URL is treated as the QQ unionid lookup, which then triggers the
	 * bind request.
	 */
	@Override
	public void setData(ResultData t) {
		//获取绑定信息回调
		if(t.getUrl().equals(Constants.UrlPost.URL_GETBINDINFORMATION)){
			if(t.getRecode()==1&&t.getResult()!=null){
				BindUser user=(BindUser) t.getResult();
				// The callback holds the bindType passed in requestInfoOfType, so UnbindActivity
				// knows which channel the record is for.
				user.setBindType((Integer)t.getCallback());
				Intent intent=new Intent(mContext,UnbindActivity.class);
				intent.putExtra("obj",user);
				// Request code 101 makes onActivityResult refresh the rows when the screen returns
				// RESULT_OK.
				startActivityForResult(intent, 101);
			}
		}else if(t.getUrl().equals(Constants.UrlPost.URL_USER_BIND)){
				if(t.getRecode()==1){
					AppUser user=(AppUser) t.getResult();
					// The returned user is saved to the database and replaces CurrentApp.user and
					// KEY before the rows are redrawn from its bind types.
					AppDatabase.getInstance(mContext).getUserDao().insert(user);
					CurrentApp.user=user;
					CurrentApp.KEY=user.getLoginKey();
					initData();
				}else{
					showBindError();
				}
		}else{
			try {
				// the unionid is read from the third comma-separated field of the QQ response
				unioid=t.getJSON().split(",")[2].split("\\:")[1].split("\"")[1];
				if(!TextUtils.isEmpty(unioid)){
					map.put("unionid", unioid);
				}
				// The bind request is sent even when no unionid was found, using whatever the
				// shared map already holds.
				new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_USER_BIND)
				.setParment(map).setCla(AppUser.class).
				setNetResponseImpl(this).build().request();
			} catch (Exception e) {
				// A response that cannot be split as expected falls through here and shows the
				// bind error dialog.
				showBindError();
			}
		}
	}
	public void showBindError(){
		new WiterErrorlDialog.Builder(mContext)
		 .setCancelable(true)
		 .setCanceledOnTouchOutside(true)
		 .setTitleText(R.string.zhbdyc)
		 .setContextText(R.string.qcscxbd)
		 .setOnClickListener(new WiterErrorlDialog.Builder.OnClickListener() {
			@Override
			public void onClickListener(View v, WiterErrorlDialog windows) {
				windows.dismiss();
			}
		}).setBtnText(R.string.zdl)
		 .builder()
		 .show();
	}

	/**
	 * Redraws every row. Which rows are visible depends on whether getLanguage2 returns 2. The
	 * visible rows are first reset to not-bound (status 0), then marked from the user's bind
	 * types.
	 */
	private void initData() {
		int language=AppUtil.getLanguage2(mContext);
		View qqRow=findViewById(R.id.birthday);
		View wechatRow=findViewById(R.id.sex);
		if(language==2){
			findViewById(R.id.emaillayout).setVisibility(View.GONE);
			findViewById(R.id.facebooklayout).setVisibility(View.GONE);
			initText(phoneText,0);
			initText(wechatText,0);
			initText(qqText,0);
		}else{
			findViewById(R.id.name).setVisibility(View.GONE);
			wechatRow.setVisibility(View.GONE);
			qqRow.setVisibility(View.GONE);
			initText(emailText,0);
			initText(facebookText,0);
		}
		//绑定按钮是否可用
		if(TextUtils.isEmpty(CurrentApp.user.getBindTypes())){
			if(language==2){
				wechatRow.setEnabled(false);
				qqRow.setEnabled(false);
				initText(wechatText,-1);
				initText(qqText,-1);
			}else{
				findViewById(R.id.facebooklayout).setEnabled(false);
				initText(facebookText,-1);
			}
			return;
		}
		//设置绑定状态
		if(language==2){
			wechatRow.setEnabled(true);
			qqRow.setEnabled(true);
		}else{
			findViewById(R.id.facebooklayout).setEnabled(true);
		}
		// Bind types are a comma-separated list. For example, "0,2" marks phoneText and qqText as
		// bound, following the code table in the click handler's comments. Unknown codes are
		// ignored.
		String [] type=CurrentApp.user.getBindTypes().split(",");
		for(String ss:type){
			switch (ss) {
			case "0":
				initText(phoneText, 1);
				break;
			case "1":
				initText(wechatText, 1);
				break;
			case "2":
				initText(qqText, 1);
				break;
			case "-1":
				initText(emailText, 1);
				break;
			case "4":
				initText(facebookText, 1);
				break;
			}
		}
	}

	/**
	 * Status 1 shows the bound text in gray. -1 shows the unbound text in gray for a disabled row.
	 * Any other value shows the unbound text in green.
	 */
	private void initText(TextView atext, int statu){
		if(statu==1){
			atext.setText(R.string.ybd);
			atext.setTextColor(getResources().getColor(R.color.gray_c2));
		}else if(statu==-1){
			atext.setText(R.string.qbd);
			atext.setTextColor(getResources().getColor(R.color.gray_c2));
		}else{
			atext.setText(R.string.qbd);
			atext.setTextColor(getResources().getColor(R.color.green4));
		}
	}
	@Override
	protected void onLeftBtnOnClick(View v) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuxiao:
			startActivity(new Intent(mContext,CancellationActivity.class));
			break;
		case R.id.sex:
			if(isBindOfType(1)){
				requestInfoOfType(1);
				return;
			}
			final IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			// If sendReq fails, the code checks whether the WeChat package is installed; a message
			// is shown only when it is missing.
			boolean istrue=api.sendReq(req);
			if(!istrue){
				PackageInfo pinfo = null;
				try {
					pinfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if(pinfo == null){
					
					showText("微信没有安装");
					System.out.println("微信没有安装");
				}
			}

			break;
		case R.id.name:
			// This checks whether phone in particular is bound, to choose between
			// the bind screen and the bind-info request.
			if(!isBindOfType(0)){
				// This local map shadows the shared field, so the phone flow does not disturb the
				// QQ parameters.
				HashMap<String, String> map=new HashMap<>();
				map.put("appType", "4");
				map.put("language", AppUtil.getLanguage2(mContext)+"");
				map.put("bindType", "0");// 第三方标识，0：手机，1：微信，2：QQ，4：Facebook，-1：Email
				map.put("userBindType", "-2");
				map.put("clientType", "1");
				// The bind screen reports back through onActivityResult with request code 101.
				Intent intent=new Intent(mContext,BindPhoneActivity.class);
				intent.putExtra("obj", map);
				startActivityForResult(intent,101);
			}else{
				requestInfoOfType(0);
			}
			break;
		case R.id.birthday:
			if(isBindOfType(2)){
				requestInfoOfType(2);
				return;
			}
			// Without a valid session, login goes through loginIUiListener, which later asks for
			// user info. With a valid session, user info is requested straight away.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
			if (!mTencent.isSessionValid()) {
				int statue=mTencent.login(this, "get_simple_userinfo",loginIUiListener);
				Log.i(TAG, "statue="+statue);
			} else {
				UserInfo info = new UserInfo(this, mTencent.getQQToken());
				info.getUserInfo(iUiListener);
			}
			break;
		case R.id.emaillayout:
			if(!isBindOfType(-1)){
				HashMap<String, String> map=new HashMap<>();
				map.put("appType", "4");
				map.put("language", AppUtil.getLanguage2(mContext)+"");
				map.put("bindType", "-1");// 第三方标识，0：手机，1：微信，2：QQ，4：Facebook，-1：Email
				map.put("userBindType", "-2");
				// Unlike the phone map, the email map also carries type 4.
				map.put("type", "4");
				map.put("clientType", "1");
				Intent intent=new Intent(mContext,BindEmailActivity.class);
				intent.putExtra("obj", map);
				startActivityForResult(intent,101);
			}else{
				requestInfoOfType(-1);
			}
			break;
		case R.id.facebooklayout:
			if(isBindOfType(4)){
				requestInfoOfType(4);
				return;
			}
			// Login is started before the callback is registered. Its result still reaches the
			// callback, because it only arrives later through onActivityResult, which forwards it
			// to the callbackManager set here.
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
			callbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(callbackManager, 
					new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					AccessToken token=loginResult.getAccessToken();
					token.getUserId();
					Log.i(TAG, token.toString());
					Profile profile = Profile.getCurrentProfile();
					HashMap<String, String> map=new HashMap<>();
					map.put("appType", "4");
					map.put("language", AppUtil.getLanguage2(mContext)+"");
					map.put("bindType", "4");// 第三方标识，0：手机，1：微信，2：QQ，4：Facebook，-1：Email
					map.put("userBindType","-1");
					// The Facebook bind sends the user's email and the Facebook user id as openId.
					// The nickname comes from the current profile, or is empty when there is none.
					map.put("email",CurrentApp.user.getEmail());// 邮箱
					map.put("openId", token.getUserId());// 第三方平台Id
					if(profile!=null){
						map.put("nickname", profile.getName());
					}else{
						map.put("nickname", "");
					}
					map.put("photoUrl","");// 用户图像
					map.put("clientType", "1");
					new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_USER_BIND)
					.setParment(map).setCla(AppUser.class).
					setNetResponseImpl(AccountActivity.this).setCallback(4).build().request();
				}
				@Override
				public void onCancel() {
				}

				@Override
				public void onError(FacebookException exception) {
					showBindError();
					// After an authorization error with a token still present, the user is logged
					// out and login is started again.
					if(exception instanceof FacebookAuthorizationException){  
						if(AccessToken.getCurrentAccessToken()!=null){ 
							LoginManager.getInstance().logOut();
							LoginManager.getInstance().logInWithReadPermissions(AccountActivity.this, Arrays.asList("public_profile", "email"));
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}
	//判断绑定渠道
	private boolean isBindOfType(int type){
		// An empty or null list means no channel is bound. Otherwise each entry is compared as an
		// integer; for example, "0,4" with type 4 gives true.
		if(TextUtils.isEmpty(CurrentApp.user.getBindTypes())){
			return false;
		}
		String [] types=CurrentApp.user.getBindTypes().split(",");
		for(String ss:types){
			if(Integer.parseInt(ss)==type){return true;}
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the bind screens refreshes the rows. Every other result is
		// passed to the Tencent and Facebook SDKs so their login callbacks can fire.
		if(requestCode==101&&resultCode==Activity.RESULT_OK){
			initData();
		}else{
			Tencent.onActivityResultData(requestCode,resultCode,data,loginIUiListener);
			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		// Unregisters the subscription made in onCreate so the finished activity receives no more
		// events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The bind-success string posted on the EventBus redraws the rows on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String event) {
		if(event.equals("YS20bind.success")) {
			initData();
		}
	}
	private void request(){

	}
	/**
	 * Handles QQ user info. It fills the shared map with QQ profile data and requests the unionid
	 * from the graph.qq.com me endpoint. That answer reaches the else branch of setData.
	 */
	IUiListener iUiListener=new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object o) {
			JSONObject jsonObject=(JSONObject)o;
			try {
				map.put("appType", "4");
				map.put("language", AppUtil.getLanguage2(mContext)+"");
				map.put("bindType", "2");
				map.put("userBindType", "0");
				map.put("phone", CurrentApp.user.getPhone());
				map.put("photoUrl", jsonObject.getString("figureurl_qq_2"));
				map.put("nickname", jsonObject.getString("nickname").toString());
				map.put("openId", mTencent.getOpenId());
				map.put("clientType", "1");
				// The token set by loginIUiListener is reused. When there is none, as on an
				// already valid session, it is read from the SDK. If it is still empty, nothing is
				// sent.
				if(TextUtils.isEmpty(token)){
					token=mTencent.getQQToken().getAccessToken();
				}
				if(TextUtils.isEmpty(token)){
					return;
				}
				String URL="https://graph.qq.com/oauth2.0/me?access_token="+token +"&unionid=1";
				new NetRequest.Builder(mContext).
						setUrl(URL).
						setParment(map).setCla(String.class).
						setNetResponseImpl(AccountActivity.this).build().request();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError uiError) {
			showBindError();
		}
	} ;
	String unioid;
	String token;
	Tencent mTencent;
	/**
	 * Handles the QQ login result. The access token, expiry and openid must all be non-empty
	 * before the SDK session is set and user info is requested.
	 */
	IUiListener loginIUiListener = new IUiListener() {
		@Override
		public void onComplete(final Object o) {
			Log.i(TAG, "onComplete ");
			try{
				JSONObject jsonObject=(JSONObject)o;
				token=jsonObject.getString("access_token");
				String expires=jsonObject.getString("expires_in");
				String openId=jsonObject.getString("openid");
				if(!TextUtils.isEmpty(token)&&
						!TextUtils.isEmpty(expires)&&
						!TextUtils.isEmpty(openId)) {
					mTencent.setAccessToken(token,expires);
					mTencent.setOpenId(openId);
					UserInfo taInfo = new UserInfo(AccountActivity.this, mTencent.getQQToken());
					taInfo.getUserInfo(iUiListener);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		@Override
		public void onError(UiError e) {
			showBindError();
			Log.i(TAG, "onError ");
		}
		@Override
		public void onCancel() {
			Log.i(TAG, "onCancel ");
		}
	};
	
	@Override
	public void setDataCatch(ResultData t) {
		
	}
	/**
	 * The bindType is passed both as a parameter and as the request callback, so setData can tag
	 * the returned BindUser with it.
	 */
	private void requestInfoOfType(int bindType){
		HashMap<String, String> map=new HashMap<>();
		map.put("bindType", bindType+"");
		new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_GETBINDINFORMATION)
		.setParment(map).setCla(BindUser.class).
		setNetResponseImpl(this).setCallback(bindType).build().request();
	}
}
