/*
 * Acts as the launch screen. It starts the upload service, runs the Update_31 step when AppUtil
 * flags an update, then routes the user. Routing goes to the guide on first launch or to login
 * when no user is stored. Otherwise it sends a key-based login request and lets setData choose
 * between the main screen and login from the result code. Each routing branch calls finish and
 * returns, so later steps in onCreate don't run after a redirect.
 */
package com.drasara.ys20.app.welcom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.upload.UpLoadService;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.entity.AppVersion;
import com.drasara.ys20.update.NullActivity;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.version.Update_31;

import java.util.HashMap;

public class WelComeActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomeactivity);
		//开启上传服务
		
		updateDetails();
		// The flag is cleared only after run returns, so an exception from run leaves it set.
		if (AppUtil.IsUpdate(mContext)) {
			new Update_31(mContext).run();
			AppUtil.setChangeUpate(mContext);
		}
		
		// This check comes after the service start and the update step, so both still happen on a
		// first launch.
		if (AppUtil.IsFirstGuide(mContext)) {
			Intent intent = new Intent(mContext, GuideActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		AppUser user = AppDatabase.getInstance(mContext).getUserDao().getUser();
		// With no stored user, the login screen opens directly and no request is sent.
		if (user == null) {
			AppUtil.startLoginActivity(mContext);
			finish();
			return;
		}else {
			CurrentApp.user = user;
			CurrentApp.KEY = user.getLoginKey();
			// The request carries the stored login key and the language code; its reply arrives in
			// setData.
			HashMap map = new HashMap<>();
			map.put("key",CurrentApp.KEY);
			map.put("language",""+AppUtil.getLanguage2(mContext));
			new NetRequest.Builder(mContext)
			.setUrl(Constants.UrlPost.URL_KEY_LOGIN)
			.setCla(AppUser.class)
			.setParment(map)
			.setTime(3000L)//设置网络请求时间
			.setNetResponseImpl(WelComeActivity.this)
			.build()
			.request();
		}
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	@Override
	public void setData(ResultData resultData) {
		super.setData(resultData);
		String url = resultData.getUrl();
		if (Constants.UrlPost.URL_KEY_LOGIN.equals(url)) {
			Intent intent = new Intent();
			int recode = resultData.getRecode();
			// Code 1 saves the returned user, if any, and opens the main screen. Code 2 sends the
			// user to login. Any other code also opens the main screen with the cached user.
			switch (recode) {
			case 1:
				if(resultData.getResult()!=null){
					AppUser user = (AppUser) resultData.getResult();
					AppDatabase.getInstance(mContext).getUserDao().insert(user);
				}
				intent.setClass(mContext, Main2Activity.class);
				startActivity(intent);
				finish();
				break;
			case 2:
				AppUtil.startLoginActivity(mContext);
				finish();
				break;
				
			default:
				intent.setClass(mContext, Main2Activity.class);
				startActivity(intent);
				finish();
				break;
			}
		}else if (resultData.getUrl().equals(Constants.UrlPost.URL_GETUPDATE)) {
			int recode = resultData.getRecode();
			switch (recode) {
			case 1:// 有更新
				AppVersion appVersion = (AppVersion) resultData.getResult();
				break;
			// Code 3 falls through to default, so neither code does anything further.
			case 3:// 没有更新
			default:
				break;
			}
		}
	}

	/**
	 * 版本更新提示框
	 * 
	 * @param appVersion
	 */
	public void showUpdateVersionDialog(final AppVersion appVersion) {
		// Handler() binds to the calling thread's looper, so this must be called on a thread that
		// has one, normally the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Intent intent = new Intent(mContext, NullActivity.class);
				intent.putExtra("obj", appVersion);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			};
		};

		// After 1000 ms, NullActivity opens in a new task with the version object attached as the
		// "obj" extra.
		handler.sendEmptyMessageDelayed(1, 1000);

	}

	@SuppressWarnings("unused")
	private void requstCheckedVersion() {
		HashMap map = new HashMap<>();
		map.put("version",
				AppUtil.getAppInfor(mContext).substring(1));
		map.put("clientType", "1");
		map.put("language",""+AppUtil.getLanguage2(mContext));
	}
	
	
	/**
	 * 开启数据上传service
	 */
	private void updateDetails(){
		try {
			// An explicit intent with a custom action; any exception is printed and swallowed, so
			// launch continues even if the service fails to start.
			Intent intent = new Intent(mContext,UpLoadService.class);
			intent.setAction("YS20upload.updatesnoredata");
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
