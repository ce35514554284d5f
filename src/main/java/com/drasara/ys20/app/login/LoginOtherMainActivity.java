/*
 * Presents a third-party login, a guest login and a link to email login, each gated first by a
 * personal-info consent dialog and then by an agreement checkbox. The Facebook login result comes
 * back through onActivityResult into the registered callback, which posts the Facebook user id and
 * profile name to the third-party login endpoint. The guide dialog either opens
 * LoginEmailActivity1 or requests a guest login. Both server replies arrive in setData, which
 * tells them apart by URL and then either stores the returned user in the local database and
 * CurrentApp or forwards to email binding. The activity also closes itself when the
 * "YS20login.complete" string is posted on EventBus.
 */
package com.drasara.ys20.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.me.BindEmailActivity;
import com.drasara.ys20.app.me.PrivacyPolicyActivity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WiterGuideLoginDialog;
import com.drasara.ys20.dialog.WiterPersonalInfoDialog2;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.eventbus.EventBusUserInforChange;
import com.drasara.ys20.utils.AppUtil;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginOtherMainActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG_FB = "FaceBook", TAG_TW = "Twitter";
	/**
	 * Stays null until the Facebook button is tapped, and onActivityResult checks for that null.
	 */
	private CallbackManager callbackManager;
	private CheckBox checkBox;
	private TextView yhxyText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy so that onEvent can receive the completion
		// string while this screen is alive.
		EventBus.getDefault().register(this);
		setContentView(R.layout.loginothermainactivity);
		// The return value is ignored here, because this call only shows the consent dialog on
		// first open; onClick checks again.
		isShowPersonalDialog();
		AppUtil.getKeyHash(mContext);
		checkBox = (CheckBox) rootView.findViewById(R.id.checkbox1);
		yhxyText = (TextView) rootView.findViewById(R.id.yhxy);
		TextLinkUtils.setTextLink(mContext,yhxyText);
	}

	@Override
	public void onClick(View v) {
		// Every click re-checks consent first, so a click that had to show the dialog is dropped
		// and the user must tap again.
		if (isShowPersonalDialog()) return;
		if (!checkBox.isChecked()) {
			showText(R.string.qydbgxymxy);
			return;
		}
		switch (v.getId()) {
			case R.id.phone:
				startActivity(new Intent(mContext, LoginEmailActivity1.class));
				break;
			case R.id.wechat:
				FacebookSdk.setAutoLogAppEventsEnabled(true);
				// The login is started before the callback is registered; the result only arrives
				// later through onActivityResult, by which time callbackManager exists. Each tap
				// creates a new CallbackManager, replacing the previous one.
				LoginManager.getInstance().logInWithReadPermissions(this,
						Arrays.asList("public_profile", "email", "user_friends"));
				callbackManager = CallbackManager.Factory.create();
				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {
							@Override
							public void onSuccess(final LoginResult loginResult) {
								AccessToken accessToken = loginResult.getAccessToken();
								final String userID = accessToken.getUserId();
								Log.i(TAG_FB, accessToken.toString());
								Profile profile = Profile.getCurrentProfile();
								// Profile.getCurrentProfile() can still be null right after login,
								// so the nickname falls back to an empty string.
								final String name = profile != null ? profile.getName() : "";
								HashMap<String, String> map = new HashMap<>();
								map.put("language", "" + AppUtil.getLanguage2(mContext));
								map.put("type", "4");
								map.put("openId", userID);
								map.put("nickname", name);
								map.put("photoUrl", "");
								map.put("appType", "4");
								map.put("clientType", "1");
								map.put("bindType", "-1");
								map.put("userBindType", "4");
								// The same map is sent as the parameters and attached as the
								// callback object, so setData can read it back through
								// result.getCallback() and hand it to BindEmailActivity.
								new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_THIRDPARTYLOGIN2)
										.setCla(AppUser.class).setParment(map).setCallback(map).setCallback(map)
										.setNetResponseImpl(LoginOtherMainActivity.this).build().request();
							}

							@Override
							public void onCancel() {
								showText(R.string.yhqxdl);
							}

							@Override
							public void onError(FacebookException exception) {
								exception.printStackTrace();
								// After logOut the current token is null, so a second
								// authorization error falls to the else branch; each tap therefore
								// gets at most one automatic retry.
								if (exception instanceof FacebookAuthorizationException) {
									if (AccessToken.getCurrentAccessToken() != null) {
										LoginManager.getInstance().logOut();
										LoginManager.getInstance().logInWithReadPermissions(
												LoginOtherMainActivity.this, Arrays.asList("public_profile", "email", "user_friends"));
									} else {
										showText(R.string.yhqxdl);
									}
								} else {
									showText(R.string.yhqxdl);
								}
							}
						});
				break;
			case R.id.buttonguide:
				// Both cancel flags are false, so the dialog can only be closed through one of its
				// two buttons.
				new WiterGuideLoginDialog.Builder(mContext)
						.setTitleText(R.string.wxts)
						.setContextText(R.string.syykdlsjyds)
						.setTopBtnText(R.string.yxdl)
						.setBottomBtnText(R.string.jxdl)
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setOnClickListener(new WiterGuideLoginDialog.Builder.OnClickListener() {
							@Override
							public void onTopClickListener(View v, WiterGuideLoginDialog dialog) {
								dialog.dismiss();
								startActivity(new Intent(mContext, LoginEmailActivity1.class));
							}

							@Override
							public void onBottomClickListener(View v, WiterGuideLoginDialog dialog) {
								dialog.dismiss();
								HashMap<String, String> map = new HashMap<>();
								map.put("language", "" + AppUtil.getLanguage2(mContext));
								map.put("appType", "4");
								// The guest request carries only language and appType, and its
								// reply is handled under URL_GUIDE_LOGIN in setData.
								new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_GUIDE_LOGIN).setParment(map)
										.setCla(AppUser.class).setNetResponseImpl(LoginOtherMainActivity.this).build().request();
							}
						}).builder().show();
				break;
		}
	}

	@Override
	public void setData(ResultData result) {
		super.setData(result);
		// Both login requests use this activity as their response handler, so the request URL is
		// what tells the replies apart.
		if (result.getUrl().equals(Constants.UrlPost.URL_GUIDE_LOGIN)) {
			// Only recode 1 is acted on; any other recode leaves this screen as it is.
			if (result.getRecode() == 1) {
				AppUser user = (AppUser) result.getResult();
				// The user is stored before CurrentApp.user and CurrentApp.KEY are set, and later
				// screens read the login key from CurrentApp.
				AppDatabase.getInstance(mContext).getUserDao().insert(user);
				CurrentApp.user = user;
				CurrentApp.KEY = user.getLoginKey();
				startActivity(new Intent(mContext, Main2Activity.class));
				EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
				finish();
			}
		} else if (result.getUrl().equals(Constants.UrlPost.URL_THIRDPARTYLOGIN2)) {
			switch (result.getRecode()) {
				// Recode 1 opens BindEmailActivity with the original request map under "obj". This
				// screen is not finished here; it stays open until the completion event arrives.
				case 1:
					HashMap<String, String> map = (HashMap<String, String>) result.getCallback();
					Intent intent = new Intent(mContext,BindEmailActivity.class);
					intent.putExtra("obj",map);
					startActivity(intent);
					break;
				// Recode 2 stores the user and moves to AddUserInfoActivity; any other recode is
				// ignored.
				case 2:
					AppUser user = (AppUser) result.getResult();
					AppDatabase.getInstance(mContext).getUserDao().insert(user);
					CurrentApp.user = user;
					CurrentApp.KEY = user.getLoginKey();
					startActivity(new Intent(mContext, AddUserInfoActivity.class));
					finish();
					break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String msg) {
		// The string must match exactly. LoginPhoneActivity posts it after a successful SMS login.
		if (msg.equals("YS20login.complete")) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Facebook results must be passed to the callback manager, or the FacebookCallback never
		// fires.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Returns true and shows a new dialog whenever consent has not been recorded.
	 * AppUtil.setPersonalInfo is called only from the dialog's onClick, so until then every call
	 * shows the dialog again.
	 */
	public boolean isShowPersonalDialog() {
		if (!AppUtil.isPersonalInfo(mContext)) {
			new WiterPersonalInfoDialog2(mContext,new WiterPersonalInfoDialog2.onClickListener() {
				@Override
				public void onClick(WiterPersonalInfoDialog2 dialog2) {
					dialog2.dismiss();
					AppUtil.setPersonalInfo(mContext,true);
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
		}
		return false;
	}
}
