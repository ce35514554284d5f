/*
 * Binds a phone number using an SMS code, reusing the loginphoneactivity layout and a parameter
 * map from the Intent's "obj" extra. The phone and code watchers cache their text in phoneNumber
 * and code and each reads the other's cached value. The code button is enabled once the phone
 * passes isPhoneNumber, and submit once both values pass. The code request goes through a
 * HttpClient with its own inline callback, which shows a status line that handler hides two
 * seconds later. The bind request replies to this class's setData, which stores the returned user
 * and moves to another screen.
 */
package com.drasara.ys20.app.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasara.frame.Utils.Utils;
import com.drasara.frame.net.HttpClient;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;
import com.drasara.util.DecUtil;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.login.AddUserInfoActivity;
import com.drasara.ys20.app.login.RegistPolicyActivity;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.dialog.Witer2BtnlDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.eventbus.EventBusUserInforChange;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.view.TimeButton;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{
	private TimeButton codeBtn;
	private EditText codeEdit, phoneEdit;
	private TextView codeerror,phoneerror;
	private Button loginBtn;
	/**
	 * Kept current by the two watchers on every edit; each watcher decides the submit button from
	 * its own value plus the other's cached one.
	 */
	private String phoneNumber = "",code="";
	private WaitingDialog dialog;
	private TextView msmsend;
	private HashMap<String, String> hashMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginphoneactivity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initView();
		hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("obj");
		setTitle(R.drawable.return_icon, -1, R.string.bdsz, -1, -1, -1, -1, -1);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		phoneerror = (TextView) findViewById(R.id.phoneerror);
		phoneerror.setVisibility(View.INVISIBLE);
		codeerror = (TextView) findViewById(R.id.codeerror);
		codeerror.setVisibility(View.INVISIBLE);
		msmsend = (TextView) findViewById(R.id.msmsend);
		msmsend.setVisibility(View.INVISIBLE);

		loginBtn = (Button) findViewById(R.id.login);
		loginBtn.setEnabled(false);
		loginBtn.setBackgroundResource(R.drawable._1);

		phoneEdit = (EditText) findViewById(R.id.phone);
		phoneEdit.setFocusable(true);
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.requestFocus();
		// This runs inside initView, after onCreate set SOFT_INPUT_STATE_HIDDEN, so this later
		// mode replaces it and the keyboard opens on the focused phone field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		phoneEdit.addTextChangedListener(textWatcher);
		codeEdit = (EditText) findViewById(R.id.code);
		codeEdit.addTextChangedListener(codetextWatcher);

		codeBtn = (TimeButton) findViewById(R.id.codebtn);
		// Starts disabled; only textWatcher enables it, once the phone text passes isPhoneNumber.
		codeBtn.setEnabled(false);
		codeBtn.setTextAfter(getString(R.string.shcxhq)).setTextBefore(getString(R.string.hqyzm)).setLenght(60 * 1000);
		codeBtn.setOnClickListener(this);
		codeBtn.setonTimeChangeLinsener(new TimeButton.onTimeChangeLinsener() {

			@Override
			public void onTimeChange(TimeButton tbtn, long time) {
				// When the countdown reports a negative time, the button is disabled if the cached
				// phoneNumber no longer passes isPhoneNumber; otherwise this listener leaves it
				// untouched.
				if (time < 0) {
					if (!isPhoneNumber(phoneNumber))
						tbtn.setEnabled(false);
				}
			}
		});
	}

	/**
	 * 手机号格式检测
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
	 * 验证码格式不能为空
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
	 * Hides whichever TextView arrives as msg.obj; a message with no TextView and what == 1, as
	 * sent 2000 ms after each SMS reply, hides msmsend instead.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj instanceof TextView){
				TextView textView = (TextView) msg.obj;
				textView.setVisibility(View.INVISIBLE);
			}else if(msg.what == 1){
				try {
					msmsend.setVisibility(View.INVISIBLE);
				}catch (Exception e){
				}
			}
		}
	};

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			phoneNumber = phoneEdit.getText().toString().trim();
			// At 11 characters a valid number hides the error, enables the code button, and
			// enables submit if a code is already cached; "22345678901" instead shows the error
			// and disables the code button. Any other length disables both buttons.
			if (phoneNumber.length() == 11) {
				if (isPhoneNumber(phoneNumber)) {
					phoneerror.setVisibility(View.INVISIBLE);
					codeBtn.setEnabled(true);
					if (isCode(code)) {
						loginBtn.setEnabled(true);
						loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
						loginBtn.setBackgroundResource(R.drawable.loginbtnback);
					}

				} else {
					codeBtn.setEnabled(false);
					phoneerror.setVisibility(View.VISIBLE);
				}

			} else {
				codeBtn.setEnabled(false);
				loginBtn.setEnabled(false);
				loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
				loginBtn.setBackgroundResource(R.drawable._1);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	TextWatcher codetextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			code = codeEdit.getText().toString().trim();
			// Submit is enabled only when the code is non-empty and the cached phone is valid; the
			// early return skips the disable lines below.
			if (isCode(code)) {
				if (isPhoneNumber(phoneNumber)) {
					loginBtn.setEnabled(true);
					loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
					loginBtn.setBackgroundResource(R.drawable.loginbtnback);
					return;
				}
			}
			loginBtn.setEnabled(false);
			loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
			loginBtn.setBackgroundResource(R.drawable._1);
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
				phoneNumber = phoneEdit.getText().toString().trim();
				code = codeEdit.getText().toString().trim();

				// The phone and code are added to the shared map with no format check here, since
				// this path is reached through the submit button, whose enabled state the watchers
				// control.
				hashMap.put("phone",""+phoneNumber);
				hashMap.put("smscode",code);
				new NetRequest.Builder(mContext)
						.setUrl(Constants.UrlPost.URL_USER_BIND)//绑定手机
						.setParment(hashMap)
						.setCla(AppUser.class)
						.setNetResponseImpl(this).build().request();
				break;
			case R.id.codebtn// 获取验证码
					:
				phoneNumber = phoneEdit.getText().toString().trim();
				// This path checks the number with Utils.isMobileNum, not with isPhoneNumber.
				if (Utils.isMobileNum(phoneNumber)) {
					// Disables the button, hides any earlier status, passes the click to the
					// TimeButton and moves focus to the code field.
					codeBtn.setEnabled(false);
					msmsend.setVisibility(View.INVISIBLE);
					codeBtn.onClick(view);
					codeEdit.requestFocus();

					try {
						// The inline callback receives this reply, so it never reaches the
						// activity's setData; the phone number is passed through DecUtil.encode
						// along with the map.
						new HttpClient(mContext, new NetResponseImpl(){

							@Override
							public void setData(ResultData result) {
								// The status line is shown first; codes 1 to 4 set its text, codes
								// 8 to 10 hide it and open the login dialog, and any other code
								// leaves the previous text showing.
								msmsend.setVisibility(View.VISIBLE);
								if (result.getUrl().equals(Constants.UrlPost.URL_SMS_CODE)) {
									switch (result.getRecode()) {
										case 1:
											msmsend.setText(R.string.dxyzmyfc);
											break;
										case 2:
											msmsend.setText(R.string.tjcsgypf);
											break;
										case 3:
											msmsend.setText(R.string.log_emailcode3);
											break;
										case 4:
											msmsend.setText(R.string.wljzsb);
											break;
										case 8:
										case 9:
										case 10:
											msmsend.setVisibility(View.INVISIBLE);
											new Witer2BtnlDialog.Builder(mContext).setCancelable(false).setCanceledOnTouchOutside(false)
													.setTitleText(R.string.wxts).setContextText(R.string.csjhmyjzcqtzh).setLeftBtnText(R.string.quxiao)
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
								}
								// Runs after every reply, whatever the code; msg.obj is null, so
								// handler takes the what == 1 branch and hides msmsend 2000 ms
								// later.
								handler.sendEmptyMessageDelayed(1,2000);
							}

							@Override
							public void setDataCatch(ResultData result) {

							}
						}).request(Constants.UrlPost.URL_SMS_CODE, null, DecUtil.encode(phoneNumber),hashMap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					phoneerror.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.yhxy:
				startActivity(new Intent(mContext,RegistPolicyActivity.class));
				break;
		}
	}

	@Override
	public void setData(ResultData result) {
		// super.setData runs before the URL check.
		super.setData(result);

		if (result.getUrl().equals(Constants.UrlPost.URL_USER_BIND)) {//绑定手机结果
			switch (result.getRecode()) {
				// Unlike the email screen, code 1 checks no "type" entry: every non-null result
				// logs the user in, opens Main2Activity and posts the same two EventBus events.
				case 1://用户已注册,自动登录
					if (result.getResult() != null) {
						AppUser user = (AppUser) result.getResult();
						AppDatabase.getInstance(mContext).getUserDao().insert(user);
						CurrentApp.KEY = user.getLoginKey();
						CurrentApp.user = user;

						startActivity(new Intent(mContext, Main2Activity.class));
						EventBus.getDefault().post("YS20login.complete");
						EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
						finish();
					}
					break;
				case 3:
					// Same login dialog as in the SMS reply, but the right button opens login
					// without finishing this screen.
					new Witer2BtnlDialog.Builder(mContext).setCancelable(false).setCanceledOnTouchOutside(false)
							.setTitleText(R.string.wxts).setContextText(R.string.csjhmyjzcqtzh).setLeftBtnText(R.string.quxiao)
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
			}
		}
	}

}
