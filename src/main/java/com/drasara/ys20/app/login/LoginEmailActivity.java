/*
 * Shows an email and password login screen. Both fields share one text watcher, which enables the
 * login button only when both trimmed values are non-empty. A click on login checks the email
 * format and a password length of 6 to 12 characters. It then sends the login name, the MD5-hashed
 * password, the app type and the language to the email register/login URL, with this activity
 * handling the response. setData saves a returned AppUser to the database and to CurrentApp, then
 * opens either the user-info screen or the main screen. Other result codes show field errors.
 */
package com.drasara.ys20.app.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.utils.MD5andKL;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LoginEmailActivity extends BaseActivity implements View.OnClickListener{

	private EditText emailEdit;//邮箱
	private TextView yhxyText;
	private EditText passEdit;//密码框
	private String email;//email
	private Button loginBtn;//登陆按钮
	private String pass;//密码
	private TextView emailerror;
	private TextView codeerror;
	private WaitingDialog dialog;
	/** 延时隐藏邮箱错误提示 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// onClick sends message 1 with a 2000 ms delay after showing an email format error.
			if(msg.what == 1){
				emailerror.setVisibility(View.INVISIBLE);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.loginemailactivity);
		setTitleBack();
		initView();
	}

	private void initView(){

		// The email input and its error label use the phone and phoneerror ids from the layout.
		emailerror = (TextView) rootView.findViewById(R.id.phoneerror);
		emailerror.setVisibility(View.INVISIBLE);
		loginBtn = (Button) rootView.findViewById(R.id.login);
		loginBtn.setOnClickListener(this);
		// The button starts disabled and uses the gray background until the watcher sees text in
		// both fields.
		loginBtn.setEnabled(false);
		loginBtn.setBackgroundResource(R.drawable._1);
		emailEdit = (EditText) rootView.findViewById(R.id.phone);
		codeerror = (TextView) rootView.findViewById(R.id.codeerror);
		codeerror.setVisibility(View.INVISIBLE);

		emailEdit.setFocusable(true);
		emailEdit.setFocusableInTouchMode(true);
		emailEdit.requestFocus();

		// The assignment always sets email from the "obj" extra, but the field is prefilled only
		// when that extra is non-empty.
		if(!TextUtils.isEmpty(email = getIntent().getStringExtra("obj"))){
			emailEdit.setText(email);
		}
		this.yhxyText = (TextView) rootView.findViewById(R.id.yhxy);
		yhxyText.setClickable(true);
		yhxyText.setOnClickListener(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		emailEdit.addTextChangedListener(textWatcher);
		emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		passEdit = (EditText) rootView.findViewById(R.id.code);
		passEdit.setTypeface(Typeface.SANS_SERIF);
		passEdit.addTextChangedListener(textWatcher);

		this.dialog = new WaitingDialog.Builder(mContext)
				.setText(R.string.dlz)
				.builder();

	}

	TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every change in either field, because the same watcher is attached to both.
			email = emailEdit.getText().toString().trim();
			pass = passEdit.getText().toString().trim();
			if(email.length()>0 && pass.length()>0){
				emailerror.setVisibility(View.INVISIBLE);
				loginBtn.setEnabled(true);
				loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
				loginBtn.setBackgroundResource(R.drawable.button);
			}else{
				loginBtn.setEnabled(false);
				loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
				loginBtn.setBackgroundResource(R.drawable._1);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void setData(final ResultData data) {
		// Handling is posted to the UI thread because every branch touches views or starts
		// activities.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only responses from the email register/login URL are handled here, and all other
				// responses reach only super.setData.
				if(data.getUrl().equals(Constants.UrlPost.URL_EMAIL_REGISTORLOGIN)){
					// Result codes outside 1 to 7 cause no visible change.
					switch (data.getRecode()) {
						case 1: // 登陆成功
							if(data.getResult() != null){
								AppUser user = (AppUser) data.getResult();
								// The user is saved to the database, and CurrentApp.user and KEY
								// are set from it, before the user-info screen starts.
								AppDatabase.getInstance().getUserDao().insert(user);
								CurrentApp.user=user;
								CurrentApp.KEY=user.getLoginKey();
								startActivity(new Intent(mContext, AddUserInfoActivity.class));
							}
							// Finishes the screen even when the result is null, which leaves
							// CurrentApp unchanged.
							LoginEmailActivity.this.finish();
							break;
						case 2: // 登陆成功
							if(data.getResult() != null){
								AppUser user = (AppUser) data.getResult();
								CurrentApp.KEY = user.getLoginKey();
								CurrentApp.user=user;
								AppDatabase.getInstance().getUserDao().insert(user);
								startActivity(new Intent(mContext, Main2Activity.class));
								// Posts a login-complete string on the default EventBus for any
								// subscribers.
								EventBus.getDefault().post("YS20login.complete");
								LoginEmailActivity.this.finish();
							}
							LoginEmailActivity.this.finish();
							break;
						case 3: // 用户名和密码不匹配
							codeerror.setText(R.string.yxymmbpp);
							codeerror.setVisibility(View.VISIBLE);
							break;
						case 4: // 邮箱格式错误
						case 5: // 邮箱格式错误
						case 6: // 邮箱格式错误
							emailerror.setText(R.string.yxgscw);
							emailerror.setVisibility(View.VISIBLE);
							break;
						case 7:
							showText(R.string.log_updatepaerror);
							break;
					}
				}

			}
		}) ;
		// Runs right after the block is posted, without waiting for the UI-thread handling to
		// finish.
		super.setData(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login: // 登陆
				String phone = emailEdit.getText().toString().trim();
				String pass = passEdit.getText().toString().trim();
				// Only a non-empty email is format-checked.
				if (!TextUtils.isEmpty(phone) && !Utils.isEmail(phone)) {
					emailerror.setText(R.string.yxgscw);
					emailerror.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(1, 2000);
					return;
				}
				if (!TextUtils.isEmpty(pass)) {
					// Length is counted after trimming, so "abc12" (5 characters) shows the code
					// error and "abc123" (6 characters) passes.
					if (pass.length() < 6 || pass.length() > 12) {
						codeerror.setVisibility(View.VISIBLE);
						// Leaves the switch without sending a request, and unlike the email error,
						// this error is not hidden automatically.
						break;
					}
				} else {
					codeerror.setVisibility(View.VISIBLE);
					break;
				}
				codeerror.setVisibility(View.INVISIBLE);

				Map<String, String> params = new HashMap<>();
				params.put("loginName", phone);
				// Only the MD5 hash of the trimmed password is sent.
				params.put("passWord", MD5andKL.md5(pass));
				params.put("appType", "4");
				params.put("language", "" + AppUtil.getLanguage2(mContext));
				// AppUser.class is given to the request, which matches the cast of getResult() in
				// setData.
				NetRequest request = new NetRequest.Builder(mContext)
						.setUrl(Constants.UrlPost.URL_EMAIL_REGISTORLOGIN).setCla(AppUser.class)
						.setParment(params)
						.setNetResponseImpl(this).build();
				request.request();
				break;
			case R.id.yhxy: // 用户协议
				startActivity(new Intent(mContext, RegistPolicyActivity.class));
				break;
			case R.id.wjmm:
				startActivity(new Intent(mContext, EmailForgetActivity.class));
				break;
		}
	}

}
