/*
 * Lets the user bind a new phone number. The phone watcher enables the code button once the number
 * is 11 characters starting with 1. That button sends an SMS code request and starts the
 * TimeButton, whose length is 60000 ms, and the login button posts the phone and code to the bind
 * endpoint. Both requests reuse the parameter map from the intent extra "obj", adding "phone" and,
 * for binding, "smscode". The bind reply arrives in setData, which on success stores the returned
 * user and login key in CurrentApp and finishes with RESULT_OK. The phoneNumber and code fields
 * are shared by both text watchers, the click handler and the countdown listener.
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
import com.drasara.ys20.app.login.RegistPolicyActivity;
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.dialog.Witer2BtnlDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.view.TimeButton;

import java.util.HashMap;

public class ReplacePhoneActivity extends BaseActivity implements View.OnClickListener{

	private TextView phoneerror;
	private TextView codeerror;
	private Button loginBtn;
	private EditText phoneEdit, codeEdit;
	/**
	 * Latest trimmed phone and code text. Both start empty so isPhoneNumber and isCode can run
	 * before anything is typed.
	 */
	private String phoneNumber = "", code = "";
	private TextView msmsend;
	private TimeButton codeBtn;
	private WaitingDialog dialog;
	/**
	 * Request parameters from the caller's intent. Each request mutates this map in place, so
	 * later requests also see earlier puts.
	 */
	private HashMap<String, String> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginphoneactivity);
		// initView runs next and sets the input mode to always visible, which replaces this
		// setting.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
		setTitle(R.drawable.return_icon, -1, R.string.bdsz, -1, -1, -1, -1, -1);
		map = (HashMap<String, String>) getIntent().getSerializableExtra("obj");
	}

	private void initView() {
		phoneerror = (TextView) findViewById(R.id.phoneerror);
		// The error, send-status and login views start hidden or disabled; the text watchers turn
		// them on.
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
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		phoneEdit.addTextChangedListener(textWatcher);
		codeEdit = (EditText) findViewById(R.id.code);
		codeEdit.addTextChangedListener(codetextWatcher);
		codeBtn=(TimeButton)findViewById(R.id.codebtn);
		codeBtn.setEnabled(false);
		codeBtn.setTextAfter(getString(R.string.shcxhq))
		.setTextBefore(getString(R.string.hqyzm))
		.setLenght(1000*60);
		codeBtn.setOnClickListener(this);
		codeBtn.setonTimeChangeLinsener(new TimeButton.onTimeChangeLinsener() {
			
			@Override
			public void onTimeChange(TimeButton tbtn, long time) {
				// When the reported time is negative and the current phone is not valid, the
				// button stays disabled so no code can be requested for a bad number.
				if(time<0 && !isPhoneNumber(phoneNumber)){
					tbtn.setEnabled(false);
				}
				
			}
		});
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// keeps a running countdown for the next code button
		codeBtn.onDestroy();
		super.onDestroy();
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.codebtn:
			 phoneNumber = phoneEdit.getText().toString().trim();
		 	// Uses Utils.isMobileNum, not isPhoneNumber. On failure the error shows and neither
		 	// the request nor the timer starts.
		 	if(!Utils.isMobileNum(phoneNumber)){
		 		phoneerror.setVisibility(View.VISIBLE);
        		return;
        	}
		 	// Disabled first so repeated taps don't send a second request, and the previous status
		 	// line is hidden.
		 	codeBtn.setEnabled(false);
            msmsend.setVisibility(View.INVISIBLE);
            // Forwards the click so the TimeButton starts its own timing.
            codeBtn.onClick(v);
            codeEdit.requestFocus();
            map.put("phone", phoneNumber+"");
            try {
            	new HttpClient(mContext, new NetResponseImpl() {
					
					@Override
					public void setData(ResultData data) {
						msmsend.setVisibility(View.VISIBLE);
						// Codes 1, 2, 3, 4 and 7 put a message in the status line. Codes 8, 9 and
						// 10 show fixed text via showText, and any other code shows its raw
						// number, e.g. " code1:5".
						if(data.getRecode()==1){
							msmsend.setText(R.string.dxyzmyfc);
						}else if(data.getRecode()==2){
							msmsend.setText(R.string.tjcsgypf);
						}else if(data.getRecode()==3){
							msmsend.setText(R.string.log_emailcode3);
						}else if(data.getRecode()==4){
							msmsend.setText(R.string.wljzsb);
						}else if(data.getRecode()==7){
							msmsend.setText(R.string.sjrqcw);
						}else if(data.getRecode()==8){
							showText("第三方来绑定手机号，要绑定的这个手机号已经绑定过该类型的第三方了");
						}else if(data.getRecode()==9){
							showText("游客类型绑定的手机已经绑定");
						} else if(data.getRecode()==10){
							showText("手机换手机绑定 绑定的手机是老用户");
						}else{
							showText(" code1:"+data.getRecode());
						}
						handler.sendEmptyMessageDelayed(1, 2000);
					}

					@Override
					public void setDataCatch(ResultData obj) {
						
					}
				}).request(Constants.UrlPost.URL_SMS_CODE, null, DecUtil.encode(phoneNumber), map);
			}catch (Exception e) {
				// Any exception from building or sending the request is only printed.
				e.printStackTrace();
			}
			break;
		case R.id.login:
			// Re-reads both fields rather than relying on the watcher copies; the reply comes back
			// through this activity's setData.
			phoneNumber = phoneEdit.getText().toString().trim();
			code = codeEdit.getText().toString().trim();
			map.put("phone", phoneNumber+"");
			map.put("smscode", code);
			new NetRequest.Builder(mContext)
			.setUrl(Constants.UrlPost.URL_USER_BIND)
			.setParment(map)
			.setCla(AppUser.class)
			.setNetResponseImpl(this).build().request();
			break;
		case R.id.yhxy:
				Intent it = new Intent(mContext,RegistPolicyActivity.class); 
				startActivity(it);
			break;
		}
	}

	@Override
	public void setData(ResultData data) {
		super.setData(data);
		// Only bind replies are handled here; replies for other URLs reach only super.setData.
		if (data.getUrl().equals(Constants.UrlPost.URL_USER_BIND)) {
			switch (data.getRecode()) {
			case 1:
				// On recode 1, the returned AppUser becomes the current user and its login key the
				// session key. RESULT_OK lets UnbindActivity, which started this screen with
				// request 101, refresh its account text.
				CurrentApp.user = (AppUser) data.getResult();
				CurrentApp.KEY = CurrentApp.user.getLoginKey();
				this.setResult(RESULT_OK);
				finish();
				break;
		 case 3:
				// Recode 3 shows a dialog on the UI thread that can't be cancelled. Its right
				// button dismisses it and opens the login screen; the left button only dismisses.
				// Other codes do nothing here.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						new Witer2BtnlDialog.Builder(mContext).setCancelable(false).setCanceledOnTouchOutside(false)
								.setTitleText(R.string.wxts).setContextText(R.string.csjhmyjzcqtzh).setLeftBtnText(R.string.quxiao).setRightBtnText(R.string.ljdl)
								.setOnClickListener(new Witer2BtnlDialog.Builder.OnClickListener() {

									@Override
									public void onrightClickListener(View view, Witer2BtnlDialog dialog) {
										dialog.dismiss();
										AppUtil.startLoginActivity(mContext);
									}

									@Override
									public void onLeftClickListener(View view, Witer2BtnlDialog dialog) {
										dialog.dismiss();
									}
								}).builder().show();
					}
				});
				break;
			}
		}
	}

	private boolean isPhoneNumber(String phoneNumber) {
		// Only the length and first character are checked. "13800000000" passes; "23800000000" and
		// the 10-character "1380000000" fail.
		if(phoneNumber.length()==11){
			return phoneNumber.startsWith("1");
		}else{
			return false;
		}
	}
	
	private boolean isCode(String code) {
		// Any non-empty code counts; there is no length or digit check.
		return code.length() >=1;
	}
	
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// A message carrying a TextView hides that view. Otherwise what == 1 hides the status
			// line, which is the delayed message sent after an SMS reply.
			if (msg.obj instanceof TextView) {
				((TextView)msg.obj).setVisibility(View.INVISIBLE);
			} else {
				if(msg.what==1){
					try {
						msmsend.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
					}	
				}
			}
		}
		
	};
	
	//手机号监听
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field itself, not s, and stores the result in phoneNumber for the other
			// handlers.
			phoneNumber = phoneEdit.getText().toString().trim();
			// For a valid number: clear the error, allow a code request, and enable login only if
			// a code is already typed.
			if(phoneNumber.length()==11 && isPhoneNumber(phoneNumber)){
				phoneerror.setVisibility(View.INVISIBLE);
				codeBtn.setEnabled(true);
				if(isCode(code)){
					loginBtn.setEnabled(true);
					loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
					loginBtn.setBackgroundResource(R.drawable.loginbtnback);
				}
			}else{
				// For an invalid number the code button is disabled. At exactly 11 characters (so
				// not starting with 1) the error shows; at any other length the login button is
				// greyed out and disabled.
				codeBtn.setEnabled(false);
				if(phoneNumber.length()==11){
					phoneerror.setVisibility(View.VISIBLE);
				}else{
					loginBtn.setEnabled(false);
					loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
					loginBtn.setBackgroundResource(R.drawable._1);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	//验证码监听
	TextWatcher codetextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			code = codeEdit.getText().toString().trim();
			// Login is enabled only while both checks pass, e.g. code "1" with phone
			// "13800000000"; in any other state it is greyed out.
			if(isCode(code) && isPhoneNumber(phoneNumber)){
				loginBtn.setEnabled(true);
				loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
				loginBtn.setBackgroundResource(R.drawable.loginbtnback);
			}else{
				loginBtn.setEnabled(false);
				loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
				loginBtn.setBackgroundResource(R.drawable._1);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
