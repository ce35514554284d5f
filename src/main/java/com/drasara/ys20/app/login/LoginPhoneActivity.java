/*
 * Signs a user in with a phone number and an SMS code. Two text watchers copy both inputs into the
 * phoneNumber and code fields and enable the code and login buttons only when the number passes
 * the 11-character check and a code has been typed. Tapping the code button starts the TimeButton
 * countdown and sends the number to the SMS endpoint through a separate HttpClient. That client's
 * own callback shows a status line, which the handler hides two seconds later. Tapping login posts
 * the phone, code, appType and language, and setData then shows code errors or stores the returned
 * user before moving to the main screen or the profile screen.
 */
package com.drasara.ys20.app.login;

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
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.eventbus.EventBusUserInforChange;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.view.TimeButton;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its enabled state is set by the phone watcher, by the code-button click and by the countdown
     * listener.
     */
    private TimeButton codeBtn;
    private TextView phoneerror, codeerror,msmsend;
    private Button loginBtn;
    private EditText phoneEdit, codeEdit;
    /**
     * Both values start empty so that isPhoneNumber and isCode can run before any typing without
     * null checks.
     */
    private String phoneNumber = "", code = "";
    /**
     * Created on the first login tap and reused afterwards; setData dismisses it.
     */
    private WaitingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginphoneactivity);
        // initView runs after this line and sets SOFT_INPUT_STATE_ALWAYS_VISIBLE, so that later
        // mode is the one left in effect.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        setTitleBack();
    }

    private void initView() {
        phoneerror = (TextView) findViewById(R.id.phoneerror);
        phoneerror.setVisibility(View.INVISIBLE);
        codeerror = (TextView) findViewById(R.id.codeerror);
        codeerror.setVisibility(View.INVISIBLE);
        msmsend = (TextView) findViewById(R.id.msmsend);
        msmsend.setVisibility(View.INVISIBLE);
        loginBtn = (Button) findViewById(R.id.login);
        // Login stays disabled until both watchers report a valid number and a non-empty code.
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
        codeBtn = (TimeButton) findViewById(R.id.codebtn);
        // Enabled only once the phone watcher sees a valid 11-character number.
        codeBtn.setEnabled(false);
        codeBtn.setTextAfter(getString(R.string.shcxhq)).setTextBefore(getString(R.string.hqyzm)).setLenght(60 * 1000);
        codeBtn.setOnClickListener(this);
        codeBtn.setonTimeChangeLinsener(new TimeButton.onTimeChangeLinsener() {
            @Override
            public void onTimeChange(TimeButton btn, long lessTime) {
                // Once lessTime goes negative, the button is disabled if the number currently
                // typed fails isPhoneNumber.
                if (lessTime < 0) {
                    if (!isPhoneNumber(phoneNumber)) btn.setEnabled(false);
                }
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than the changed slice s, and trims whitespace before
            // checking it.
            phoneNumber = phoneEdit.getText().toString().trim();
            // Only an exact length of 11 is evaluated. For example "1380000000" has 10 characters
            // and takes the else branch, which disables both buttons.
            if (phoneNumber.length() == 11) {
                // For example "23800000000" is 11 characters long but does not start with 1, so
                // the error text shows and the code button is disabled.
                if (isPhoneNumber(phoneNumber)) {
                    phoneerror.setVisibility(View.INVISIBLE);
                    codeBtn.setEnabled(true);
                    // Covers the case where the code was typed before the number was completed.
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
            // Mirrors the phone watcher: login needs both a non-empty code and a number that
            // passes isPhoneNumber.
            code = codeEdit.getText().toString().trim();
            if (isCode(code)) {
                if (isPhoneNumber(phoneNumber)) {
                    loginBtn.setEnabled(true);
                    loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
                    loginBtn.setBackgroundResource(R.drawable.loginbtnback);
                    // Returning here skips the disabling steps below.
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

    /**
     * Checks only the length and the first character. The code-button path validates with
     * Utils.isMobileNum instead.
     */
    private boolean isPhoneNumber(String number) {
        boolean is_right = false;
        if (number.length() == 11) is_right = number.startsWith("1");
        return !is_right ? false : true;
    }

    /**
     * Any non-empty trimmed code passes; there is no rule on length or digits.
     */
    private boolean isCode(String code) {
        boolean flag = false;
        if (code.length() >= 1) flag = true;
        return flag;
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // keeps a running countdown for the next code button
        codeBtn.onDestroy();
        // Drops pending delayed hide messages so that the handler does not touch views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.codebtn:
                // Re-reads the field at click time and validates it with Utils.isMobileNum, a
                // separate check from isPhoneNumber.
                phoneNumber = phoneEdit.getText().toString().trim();
                if (!Utils.isMobileNum(phoneNumber)) {
                    phoneerror.setVisibility(View.VISIBLE);
                    return;
                }
                // Disabled before the click is passed on to TimeButton's own handler. A previous
                // status line is hidden before the new request.
                codeBtn.setEnabled(false);
                msmsend.setVisibility(View.INVISIBLE);
                codeBtn.onClick(v);
                codeEdit.requestFocus();
                HashMap<String, String> map = new HashMap<>();
                map.put("phone", ""+phoneNumber);
                try {
                    // Its own response handler means the SMS reply never reaches this activity's
                    // setData, which only handles URL_SMS_REGIST.
                    HttpClient httpClient = new HttpClient(mContext, new NetResponseImpl() {
                        @Override
                        public void setData(ResultData result) {
                            msmsend.setVisibility(View.VISIBLE);
                            // Recodes 1, 2, 3, 4 and 7 each map to a status string. Any other
                            // recode is shown through showText with its raw number.
                            if (result.getRecode() == 1) {
                                msmsend.setText(R.string.dxyzmyfc);
                            } else if (result.getRecode() == 2) {
                                msmsend.setText(R.string.log_emailcode2);
                            } else if (result.getRecode() == 3) {
                                msmsend.setText(R.string.log_emailcode3);
                            } else if (result.getRecode() == 4) {
                                msmsend.setText(R.string.wljzsb);
                            } else if (result.getRecode() == 7) {
                                msmsend.setText(R.string.sjrqcw);
                            } else {
                                showText(" code1:"+result.getRecode());
                            }
                            // Message what=1 carries no obj, so the handler's second branch hides
                            // msmsend after 2000 ms.
                            handler.sendEmptyMessageDelayed(1,2000);
                        }

                        @Override
                        public void setDataCatch(ResultData result) {
                        }
                    });
                    // The number goes both through DecUtil.encode as a separate argument and
                    // unencoded in the map under "phone".
                    httpClient.request(Constants.UrlPost.URL_SMS_REQUEST2, null, DecUtil.encode(phoneNumber), map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.login:
                if (dialog == null) dialog = new WaitingDialog.Builder(mContext).setText(R.string.dlz).builder();
                if (!dialog.isShowing()) dialog.show();
                phoneNumber = phoneEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("phone", phoneNumber + "");
                map2.put("smscode", code);
                map2.put("appType", "4");
                map2.put("language",""+AppUtil.getLanguage2(mContext));
                new NetRequest.Builder(mContext).setParment(map2).setUrl(Constants.UrlPost.URL_SMS_REGIST).setCla(AppUser.class)
                        .setNetResponseImpl(LoginPhoneActivity.this).build().request();
                break;
            case R.id.yhxy:
                startActivity(new Intent(mContext,RegistPolicyActivity.class));
                break;
        }
    }

    @Override
    public void setData(ResultData result) {
        super.setData(result);
        // Only the login reply is processed, and the waiting dialog is dismissed for every recode
        // before the switch.
        if (result.getUrl().equals(Constants.UrlPost.URL_SMS_REGIST)) {
            if (null != dialog && dialog.isShowing()) dialog.dismiss();
            switch (result.getRecode()) {
                case 2:
                    showText(R.string.sjhmbwk);
                    break;
                // Recodes 3 and 5 show the same message in codeerror, while recode 4 shows a
                // different one.
                case 3:    //验证码错误
                    codeerror.setVisibility(View.VISIBLE);
                    codeerror.setText(R.string.yzmcw);
                    break;
                case 4:
                    codeerror.setVisibility(View.VISIBLE);
                    codeerror.setText(R.string.yzmsx);
                    break;
                case 5:
                    codeerror.setVisibility(View.VISIBLE);
                    codeerror.setText(R.string.yzmcw);
                    break;
                case 1:    // 登录成功
                    if (null != result.getResult()) {
                        AppUser user = (AppUser) result.getResult();
                        AppDatabase.getInstance(mContext).getUserDao().insert(user);
                        CurrentApp.user = user;
                        CurrentApp.KEY = user.getLoginKey();
                        startActivity(new Intent(mContext, Main2Activity.class));
                        // This string makes LoginOtherMainActivity finish through its onEvent, so
                        // both login screens close together.
                        EventBus.getDefault().post("YS20login.complete");
                        EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                    }
                    // Runs even when the result is null, in which case no user is stored and no
                    // main screen is opened.
                    finish();
                    break;
                // Unlike case 1, no completion string is posted here, so LoginOtherMainActivity
                // stays open underneath AddUserInfoActivity.
                case 6:
                    if (null != result.getResult()) {
                        AppUser user = (AppUser) result.getResult();
                        AppDatabase.getInstance(mContext).getUserDao().insert(user);
                        CurrentApp.user = user;
                        CurrentApp.KEY = user.getLoginKey();
                    }
                    startActivity(new Intent(mContext, AddUserInfoActivity.class));
                    EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                    finish();
                    break;
                default:
                    showText(" code2:"+result.getRecode());
                    break;
            }
        }
    }

    /**
     * Created with no Looper argument during field initialisation, so it runs on the thread that
     * constructs the activity. A message whose obj is a TextView hides that view, and what=1 hides
     * msmsend.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof TextView) {
                ((TextView) msg.obj).setVisibility(View.INVISIBLE);
            } else if (msg.what == 1) {
                try {
                    msmsend.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                }
            }
        }
    };
}
