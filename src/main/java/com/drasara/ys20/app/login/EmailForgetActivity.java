/*
 * Lets a user reset a password by email: they request a verification code for an address, then
 * submit the code with a new password typed twice. Text watchers enable the submit button only
 * while all four fields hold non-blank text. The code button checks the address, starts its
 * countdown and posts a code request; the submit button checks each field in turn and then posts
 * the code with an MD5 hash of the password. Both replies arrive in setData, which tells them
 * apart by URL and maps numeric result codes onto error labels or, on success, opens the email
 * login screen and closes this one.
 */
package com.drasara.ys20.app.login;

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
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.utils.MD5andKL;
import com.drasara.ys20.view.TimeButton;

import java.util.HashMap;

public class EmailForgetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Error labels start invisible; they are shown by local validation in onClick or by server
     * result codes in setData.
     */
    private TextView emailerror, codeerror, passerror, pass2error,msmsend;
    private Button loginBtn;
    private TimeButton codeBtn;
    private EditText codeEdit, emailEdit, passEdit, pass2Edit;
    /**
     * Last trimmed address sent for a code; only the code-button branch writes it, and the submit
     * branch reads the field again into its own local.
     */
    private String email = "";
    private WaitingDialog dialog;

    /**
     * Hides the email error on every edit and forwards all three callbacks to textWatcher1, so the
     * email field also drives the submit button's state.
     */
    TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            textWatcher1.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            emailerror.setVisibility(View.INVISIBLE);
            textWatcher1.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            textWatcher1.afterTextChanged(s);
        }
    };
    /**
     * Shared by the code field and both password fields; it ignores its arguments and re-reads all
     * four fields on each change, so an edit anywhere re-evaluates the whole form.
     */
    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String code = codeEdit.getText().toString().trim();
            String email = emailEdit.getText().toString().trim();
            String pass = passEdit.getText().toString().trim();
            String pass2 = pass2Edit.getText().toString().trim();
            // Values are trimmed first, so a field holding only spaces counts as empty and keeps
            // the button disabled.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(email) || TextUtils.isEmpty(pass) || TextUtils.isEmpty(pass2)) {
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
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_forget_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        setTitleContentBack(R.string.wjmm);
    }

    private void initView() {
        // The email label and field are bound to the phoneerror and phone view ids.
        emailerror = findViewById(R.id.phoneerror);

        emailerror.setVisibility(View.INVISIBLE);
        codeerror = findViewById(R.id.codeerror);
        codeerror.setVisibility(View.INVISIBLE);
        passerror = findViewById(R.id.passerror);
        passerror.setTypeface(Typeface.SANS_SERIF);
        passerror.setVisibility(View.INVISIBLE);
        pass2error = findViewById(R.id.passerror2);
        pass2error.setTypeface(Typeface.SANS_SERIF);
        pass2error.setVisibility(View.INVISIBLE);
        loginBtn = findViewById(R.id.login);
        // Starts disabled with the same background as the empty state in textWatcher1, because no
        // watcher fires until the first edit.
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.drawable._1);
        emailEdit = findViewById(R.id.phone);
        emailEdit.addTextChangedListener(emailTextWatcher);
        codeEdit = findViewById(R.id.code);
        codeEdit.addTextChangedListener(textWatcher1);
        passEdit = findViewById(R.id.pass);
        passEdit.setTypeface(Typeface.SANS_SERIF);
        passEdit.addTextChangedListener(textWatcher1);
        pass2Edit = findViewById(R.id.pass2);
        pass2Edit.setTypeface(Typeface.SANS_SERIF);
        pass2Edit.addTextChangedListener(textWatcher1);

        codeBtn = findViewById(R.id.codebtn);
        codeBtn.setEnabled(true);
        // Countdown length is 60 * 1000L = 60000 ms, with one text before the countdown and
        // another after it.
        codeBtn.setTextAfter(getString(R.string.shcxhq)).setTextBefore(getString(R.string.hqyzm)).setLenght(60 * 1000L);
        codeBtn.setOnClickListener(this);

        // A negative time means the countdown has run out, so the button is made clickable again.
        codeBtn.setonTimeChangeLinsener(new TimeButton.onTimeChangeLinsener() {
            @Override
            public void onTimeChange(TimeButton tbtn, long time) {
                if (time < 0) {
                    tbtn.setEnabled(true);
                }
            }
        });
    }

    private boolean isPhoneNumber(String phone) {
        if (phone.length() == 11) {
            return phone.startsWith("1");
        } else {
            return false;
        }
    }

    /**
     * Any code of at least one character passes, e.g. "7" passes and "" fails.
     */
    private boolean isCode(String code) {
        return code.length() >= 1;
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
            case R.id.codebtn: {
                email = emailEdit.getText().toString().trim();
                if (Utils.isEmail(email)) {
                    emailerror.setVisibility(View.INVISIBLE);
                    // The countdown starts before the request goes out, so it runs even if the
                    // server rejects the address; result 6 in setData resets it.
                    codeBtn.onClick(v);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("email", email);
                    // The language value is turned into a string by concatenating it with "".
                    map.put("language", "" + AppUtil.getLanguage2(mContext));
                    new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_EMAIL_REQUEST).setCla(AppUser.class).setParment(map).setNetResponseImpl(this).build().request();
                } else {
                    emailerror.setText(R.string.yxgscw);
                    emailerror.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Checks run in the order email, code, password length, match; the first failure shows
            // its label and returns, so the labels of later checks keep whatever visibility they
            // had.
            case R.id.login: {
                String email = emailEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                String pass = passEdit.getText().toString().trim();
                String pass2 = pass2Edit.getText().toString().trim();
                if (!Utils.isEmail(email)) {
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
                // Trimmed length must be 6 to 12 inclusive: 5 characters fail, 12 pass, 13 fail.
                if (pass.length() < 6 || pass.length() > 12) {
                    passerror.setVisibility(View.VISIBLE);
                    return;
                } else {
                    passerror.setVisibility(View.INVISIBLE);
                }
                // Both values were trimmed, so "abc123 " and "abc123" count as equal.
                if (!pass2.equals(pass)) {
                    pass2error.setVisibility(View.VISIBLE);
                    return;
                } else {
                    pass2error.setVisibility(View.INVISIBLE);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("email", email);
                map.put("emailcode", code);
                // Only the MD5 hash of the first password is sent; the confirmation stays local.
                map.put("passWord", MD5andKL.md5(pass));
                new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_EMAIL_CHANGE).setCla(AppUser.class).setParment(map).setNetResponseImpl(this).build().request();
                break;
            }
        }
    }

    @Override
    public void setData(ResultData data) {
        // Replies are routed by request URL; replies for any other URL are ignored.
        if (data.getUrl().equals(Constants.UrlPost.URL_EMAIL_REQUEST)) {
            // Result codes not listed here, such as 4 or 5, change nothing on screen.
            switch (data.getRecode()) {
                case 1:
                    codeerror.setText(R.string.yzmyfszndyx);
                    codeerror.setVisibility(View.VISIBLE);

                    break;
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
                    // Resetting the countdown lets the user ask again at once after the address is
                    // rejected.
                    codeBtn.reset();
                    break;
            }
        } else if (data.getUrl().equals(Constants.UrlPost.URL_EMAIL_CHANGE)){
            // The waiting dialog is dismissed before any password-change result is handled.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (data.getRecode()) {
                case 1:
                    showText(R.string.log_updatepasssucess);
                    // The address is read again from the field and passed on under "obj", with
                    // type 2, to the email login screen.
                    String email = emailEdit.getText().toString().trim();
                    Intent intent = new Intent(mContext, LoginEmailActivity1.class);
                    intent.putExtra("obj",email);
                    intent.putExtra("type",2);
                    startActivity(intent);
                    // Finishing removes this screen so that Back does not return to the reset
                    // form.
                    finish();
                    break;
                case 2:
                    showText(R.string.log_updatepaerror);
                    break;
                case 3:
                    codeerror.setText(R.string.yzmcw);
                    codeerror.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    emailerror.setText(R.string.log_nerror);
                    emailerror.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    codeerror.setText(R.string.log_emailregist5);
                    codeerror.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    codeerror.setText(R.string.log_emailregist6);
                    codeerror.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
