/*
 * Binds an email address to the account using a verification code and a password. onCreate builds
 * the views and then takes a HashMap of request parameters from the launching Intent's "obj"
 * extra. Both click paths write into that same map and send it, so keys added for the code request
 * are still there when the bind request goes out. Text watchers keep the submit button enabled
 * only while all three fields are non-empty. Both server replies come back through setData, which
 * branches first on the request URL and then on the numeric result code.
 */
package com.drasara.ys20.app.me;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasara.frame.Utils.Utils;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.login.AddUserInfoActivity;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.dialog.Witer2BtnlDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.eventbus.EventBusUserInforChange;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.utils.MD5andKL;
import com.drasara.ys20.view.TimeButton;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener{
	private TimeButton codeBtn;
	private EditText codeEdit, emailEdit, passEdit;
	private Button loginBtn;
	private TextView emailerror,codeerror,passerror,msmsend;
	private WaitingDialog dialog;
	private String email = "", code = "";
	/**
	 * Shared parameter map taken from the Intent and changed in place by both requests; it must
	 * hold a "type" entry, because the bind reply compares hashMap.get("type") with "4" and "-1".
	 */
	private HashMap<String, String> hashMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_email_activity);
		// Keeps the soft keyboard closed when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initView();
		setTitleContentBack(R.string.bdsz);
		hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("obj");
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		emailerror = (TextView) findViewById(R.id.phoneerror);
		emailerror.setVisibility(View.INVISIBLE);
		codeerror = (TextView) findViewById(R.id.codeerror);
		codeerror.setVisibility(View.INVISIBLE);
		passerror = (TextView) findViewById(R.id.passerror);
		passerror.setTypeface(Typeface.SANS_SERIF);
		passerror.setVisibility(View.INVISIBLE);

		loginBtn = (Button) findViewById(R.id.login);
		// The submit button starts disabled with the grey background until textWatcher1 sees all
		// three fields filled.
		loginBtn.setEnabled(false);
		loginBtn.setBackgroundResource(R.drawable._1);

		emailEdit = (EditText) findViewById(R.id.phone);
		emailEdit.addTextChangedListener(emailTextWatcher);
		codeEdit = (EditText) findViewById(R.id.code);
		codeEdit.addTextChangedListener(textWatcher1);
		passEdit = (EditText) findViewById(R.id.pass);
		passEdit.setTypeface(Typeface.SANS_SERIF);
		passEdit.addTextChangedListener(textWatcher1);


		codeBtn = (TimeButton) findViewById(R.id.codebtn);
		codeBtn.setEnabled(true);
		// The value passed to setLenght is 60 * 1000 = 60000; the label parts are the hqyzm string
		// before and "'s" after.
		codeBtn.setTextAfter("'s").setTextBefore(getString(R.string.hqyzm)).setLenght(60 * 1000);
		codeBtn.setOnClickListener(this);
		codeBtn.setonTimeChangeLinsener(new TimeButton.onTimeChangeLinsener() {

			@Override
			public void onTimeChange(TimeButton tbtn, long time) {
				// A negative time is read as the countdown having ended, so the button is enabled
				// again for another code request.
				if (time < 0) {
					tbtn.setEnabled(true);
				}
			}
		});
	}

	/**
	 * True only for exactly 11 characters starting with "1": "13800000000" passes, "23800000000"
	 * and a 10-character value fail; the characters are not checked to be digits.
	 */
	private boolean isPhoneNumber(String phoneNumber) {
		if (phoneNumber.length() == 11) {
			if (phoneNumber.startsWith("1"))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Any non-empty string counts as a code, so one character is enough; callers trim before
	 * calling.
	 */
	private boolean isCode(String code) {
		if (code.length() >= 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onLeftBtnOnClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// keeps a running countdown for the next code button
		codeBtn.onDestroy();
		super.onDestroy();
	}

	/**
	 * Hides the email error on every edit and forwards all three callbacks to textWatcher1, so
	 * editing the email also re-evaluates the submit button.
	 */
	TextWatcher emailTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			emailerror.setVisibility(View.INVISIBLE);
			textWatcher1.onTextChanged(s,start,before,count);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			textWatcher1.beforeTextChanged(s,start,count,after);
		}

		@Override
		public void afterTextChanged(Editable s) {
			textWatcher1.afterTextChanged(s);
		}
	};

	// 输入框文本改变监听
	TextWatcher textWatcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads all three fields instead of using s, because this watcher is attached to the
			// code and password fields and is also reached through the email watcher, so s may
			// belong to any of them; whitespace-only input counts as empty after trim.
			String s1 = codeEdit.getText().toString().trim();
			String s2 = emailEdit.getText().toString().trim();
			String s3 = passEdit.getText().toString().trim();
			if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2) || TextUtils.isEmpty(s3)) {
				loginBtn.setEnabled(false);
				loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
				loginBtn.setBackgroundResource(R.drawable._1);
			} else {
				loginBtn.setEnabled(true);
				loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
				loginBtn.setBackgroundResource(R.drawable.loginbtnback);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login:
			String nameMailS = emailEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			String pass = passEdit.getText().toString().trim();
			// Checks run in order (email format, non-empty code, password length) and stop at the
			// first failure, so only one error is shown at a time.
			if (!Utils.isEmail(nameMailS)) {
				emailerror.setText(R.string.yxgscw);
				emailerror.setVisibility(View.VISIBLE);
				return;
			} else {
				emailerror.setVisibility(View.INVISIBLE);
			}
			if (!isCode(code)) {
				codeerror.setVisibility(View.VISIBLE);
				return;
			} else {
				codeerror.setVisibility(View.INVISIBLE);
			}
			// Length is counted after trim and must be 6 to 12 inclusive: "  12345  " becomes
			// "12345", which has 5 characters and is rejected.
			if (pass.length() < 6 || pass.length() > 12) {
				passerror.setVisibility(View.VISIBLE);
				return;
			} else {
				passerror.setVisibility(View.INVISIBLE);
			}

			hashMap.put("email", nameMailS);
			hashMap.put("smscode", code);
			// The password goes into the map as the return value of MD5andKL.md5, not as the typed
			// text.
			hashMap.put("passWord", MD5andKL.md5(pass));
			// The reply is handed to this activity's setData with the URL URL_USER_BIND and a
			// result of class AppUser.
			new NetRequest.Builder(mContext)
					.setUrl(Constants.UrlPost.URL_USER_BIND)//绑定邮箱
					.setParment(hashMap)
					.setCla(AppUser.class)
					.setNetResponseImpl(this).build().request();
			break;
		case R.id.codebtn:// 获取验证码
			email = emailEdit.getText().toString().trim();
			if (Utils.isEmail(email)) {
				emailerror.setVisibility(View.INVISIBLE);
				// Passes the click on to the TimeButton itself; for result code 6, setData calls
				// codeBtn.reset().
				codeBtn.onClick(view);
				hashMap.put("email", email);
				new NetRequest.Builder(mContext)
						.setUrl(Constants.UrlPost.URL_EMAIL_REQUESTCODE)//请求邮箱验证码
						.setParment(hashMap)
						.setCla(null)
						.setNetResponseImpl(this).build().request();
			} else {
				emailerror.setText(R.string.yxgscw);
				emailerror.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void setData(ResultData result) {

		// Both requests report to this one method, so the URL decides which set of result codes
		// applies.
		if (result.getUrl().equals(Constants.UrlPost.URL_EMAIL_REQUESTCODE)) {//请求邮箱验证码结果
			switch (result.getRecode()) {
				case 1:
					codeerror.setText(R.string.yzmyfszndyx);
					codeerror.setVisibility(View.VISIBLE);
					break;
				// Codes 1 and 2 show text under the code field, code 3 goes through showText, and
				// code 6 marks the email as wrong and resets the code button so the user can
				// retry.
				case 2:
					codeerror.setText(R.string.log_emailcode2);
					codeerror.setVisibility(View.VISIBLE);
					break;
				case 3:
					showText(R.string.log_emailcode3);
					break;
				case 6:
					emailerror.setText(R.string.log_nerror);
					emailerror.setVisibility(View.VISIBLE);
					codeBtn.reset();
					break;
				case 8:
				case 9:
				case 10:
					// Codes 8, 9 and 10 share one dialog that back and outside touches cannot
					// dismiss; the right button closes this screen and opens login, and the left
					// button only closes the dialog.
					new Witer2BtnlDialog.Builder(mContext).setCancelable(false).setCanceledOnTouchOutside(false)
							.setTitleText(R.string.wxts).setContextText(R.string.cyxhmyjzcqtzh).setLeftBtnText(R.string.quxiao)
							.setRightBtnText(R.string.ljdl).setOnClickListener(new Witer2BtnlDialog.Builder.OnClickListener() {

						@Override
						public void onrightClickListener(View v, Witer2BtnlDialog dialog) {
							dialog.dismiss();
							finish();
							AppUtil.startLoginActivity(mContext);
						}

						@Override
						public void onLeftClickListener(View v, Witer2BtnlDialog dialog) {
							dialog.dismiss();
						}
					}).builder().show();
					break;
				default:
					break;
			}
		} else if (result.getUrl().equals(Constants.UrlPost.URL_USER_BIND)) {//绑定结果
			// For code 1 with a non-null result, the "type" entry decides the path: "4" logs in
			// and opens Main2Activity, "-1" stores the user and returns RESULT_OK to the caller;
			// any other type does nothing.
			switch (result.getRecode()) {
				case 1://用户已注册,自动登录
					if (result.getResult() != null) {
						if (hashMap.get("type").equals("4")) {
							CurrentApp.user = (AppUser) result.getResult();
							// CurrentApp.user is assigned first because KEY is read from it.
							CurrentApp.KEY = CurrentApp.user.getLoginKey();
							AppDatabase.getInstance(mContext).getUserDao().insert(CurrentApp.user);
							startActivity(new Intent(mContext, Main2Activity.class));
							// Any EventBus subscriber for String events receives the literal
							// "YS20login.complete", followed by an EventBusUserInforChange flagged
							// true.
							EventBus.getDefault().post("YS20login.complete");
							EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
							finish();
						} else if(hashMap.get("type").equals("-1")){
							AppUser user = (AppUser)result.getResult();
							AppDatabase.getInstance(mContext).getUserDao().insert(user);
							CurrentApp.user = user;
							CurrentApp.KEY = user.getLoginKey();
							setResult(RESULT_OK);
							finish();
						}
					}
					break;
				case 3:
					// Same dialog as codes 8 to 10 in the code reply, except that the right button
					// opens login without finishing this screen.
					new Witer2BtnlDialog.Builder(mContext).setCancelable(false).setCanceledOnTouchOutside(false)
							.setTitleText(R.string.wxts).setContextText(R.string.cyxhmyjzcqtzh).setLeftBtnText(R.string.quxiao)
							.setRightBtnText(R.string.ljdl).setOnClickListener(new Witer2BtnlDialog.Builder.OnClickListener() {

						@Override
						public void onrightClickListener(View v, Witer2BtnlDialog dialog) {
							dialog.dismiss();
							AppUtil.startLoginActivity(mContext);
						}

						@Override
						public void onLeftClickListener(View v, Witer2BtnlDialog dialog) {
							dialog.dismiss();
						}
					}).builder().show();
					break;
				case 6://绑定用户成功，跳转到新手引导页面
					// The returned user is stored and becomes the current user, then
					// AddUserInfoActivity opens instead of the main screen.
					AppUser user = (AppUser) result.getResult();
					AppDatabase.getInstance(mContext).getUserDao().insert(user);
					CurrentApp.user = user;
					CurrentApp.KEY = user.getLoginKey();
					startActivity(new Intent(mContext, AddUserInfoActivity.class));
					finish();

					break;
				default:
					break;
			}
		}
	}
}
