/*
 * Email-and-password form shown as a pager page. It follows the same flow as the other email form.
 * One shared TextWatcher gates the button on both trimmed fields being non-empty, and a click
 * checks the email format and the 6 to 12 password length before posting the request. setData then
 * acts on the recode on the UI thread, storing the user and opening the next screen or showing an
 * error label. Unlike that form, it takes focus and asks for the soft keyboard as soon as its view
 * is built, and it calls super in onCreateView and setData before its own work.
 */
package com.drasara.ys20.app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasara.frame.Utils.Utils;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseFragment;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.utils.MD5andKL;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginEmailRegistFragment extends BaseFragment implements View.OnClickListener{
    private Button loginBtn;
    private EditText emailEdit,passEdit;

    /**
     * Refreshed by the watcher on every edit; onClick reads the fields again into locals instead
     * of using these.
     */
    private String email,pass;
    private TextView emailerror;
    private TextView codeerror;
    private WaitingDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.email_regist_fragment,null);
        // Called after rootView is assigned; its return value is ignored, and the rootView
        // inflated above is what this method returns.
        super.onCreateView(inflater,container,savedInstanceState);
        initView();
        return rootView;
    }

    private void initView(){
        // The view with id phoneerror holds the email error text; both labels start INVISIBLE so
        // they keep their space, and the button starts disabled.
        emailerror =(TextView) rootView.findViewById(R.id.phoneerror);
        emailerror.setVisibility(View.INVISIBLE);
        loginBtn = (Button) rootView.findViewById(R.id.login);
        loginBtn.setOnClickListener(this);
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.drawable._1);
        emailEdit =(EditText) rootView.findViewById(R.id.phone);
        codeerror = (TextView)rootView.findViewById(R.id.codeerror);
        codeerror.setVisibility(View.INVISIBLE);
        // Both focusable flags are set before requestFocus, since a view that is not focusable
        // cannot take focus.
        emailEdit.setFocusable(true);
        emailEdit.setFocusableInTouchMode(true);
        emailEdit.requestFocus();
        // This changes the soft-input mode of the host activity's window, so it also affects the
        // other page's fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        emailEdit.addTextChangedListener(textWatcher);
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        passEdit =(EditText) rootView.findViewById(R.id.code);

        passEdit.addTextChangedListener(textWatcher);

        dialog = new WaitingDialog.Builder(mContext)
                .setText(R.string.dlz)
                .builder();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            email = emailEdit.getText().toString().trim();
            pass = passEdit.getText().toString().trim();

            if(email .length()>0&&pass .length()>0) {
                emailerror.setVisibility(View.INVISIBLE);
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
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login){
            String email = emailEdit.getText().toString().trim();
            String pass = passEdit.getText().toString().trim();
            // The isEmpty short-circuit lets an empty email through to the password check; a
            // malformed one such as "abc" shows the label, and message 1 hides it after 2000 ms.
            if (!TextUtils.isEmpty(email)&&!Utils.isEmail(email)){//邮箱格式错误
                emailerror.setText(R.string.yxgscw);
                emailerror.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(1, 2000);
                return;
            }else if(TextUtils.isEmpty(pass)||pass.length()<6||pass.length()>12){
                codeerror.setVisibility(View.VISIBLE);
            }else{
                codeerror.setVisibility(View.INVISIBLE);
                HashMap<Object,Object> hashMap=new HashMap<>();
                hashMap.put("loginName",email);
                // The password goes through MD5andKL.md5 before sending; appType "4" and the
                // language string complete the parameters.
                hashMap.put("passWord",MD5andKL.md5(pass));
                hashMap.put("appType", "4");
                hashMap.put("language", AppUtil.getLanguage2(mContext)+"");
                // The result is parsed as AppUser, and the response comes back to this fragment's
                // setData.
                new NetRequest.Builder(mContext)
                        .setUrl(Constants.UrlPost.URL_EMAIL_REGISTORLOGIN)
                        .setCla(AppUser.class)
                        .setParment(hashMap)
                        .setNetResponseImpl(this)
                        .build()
                        .request();

            }
        }else if (v.getId() == R.id.yhxy) {
            startActivity(new Intent(mContext,RegistPolicyActivity.class));
        }
    }

    /**
     * Only message 1 is handled; it hides the email label that the format check showed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==1)
                emailerror.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void setData(final ResultData data) {
        // The base handling runs first, before the activity check, so it sees every response,
        // including those that arrive after detachment.
        super.setData(data);
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Responses can arrive off the main thread, so the view changes run through runOnUiThread;
        // responses for any other URL are ignored.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data.getUrl().equals(Constants.UrlPost.URL_EMAIL_REGISTORLOGIN)){
                    switch (data.getRecode()){
                        case 1:  //邮箱第一次登陆注册
                            // If the result is null, nothing is stored and no screen starts, but
                            // finish below still runs.
                            if (data.getResult()!=null){
                                AppUser appUser = (AppUser)data.getResult();
                                AppDatabase.getInstance(mContext).getUserDao().insert(appUser);
                                CurrentApp.user=appUser;
                                CurrentApp.KEY = appUser.getLoginKey();
                                startActivity(new Intent(mContext,AddUserInfoActivity.class));
                            }
                            finish();
                            break;
                        case 2://正常登陆
                            // The key and the user are set in CurrentApp before Main2Activity
                            // starts, and a String event is posted for EventBus subscribers.
                            if (data.getResult()!=null){
                                AppUser appUser = (AppUser)data.getResult();
                                CurrentApp.KEY = appUser.getLoginKey();
                                CurrentApp.user = appUser;
                                AppDatabase.getInstance(mContext).getUserDao().insert(appUser);
                                startActivity(new Intent(mContext,Main2Activity.class));
                                EventBus.getDefault().post("YS20login.complete");
                                finish();
                            }
                            finish();
                            break;
                        // Recode 3 only shows the password label; the form stays open for another
                        // attempt.
                        case 3: //邮箱与密码不匹配
                            codeerror.setText(R.string.yxymmbpp);
                            codeerror.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            showText(R.string.log_updatepaerror);
                            break;
                        // Recodes 4 to 6 all show the same email-format text; any recode not
                        // listed changes nothing.
                        case 4:
                        case 5:
                        case 6:
                            emailerror.setText(R.string.yxgscw);
                            emailerror.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }
}
