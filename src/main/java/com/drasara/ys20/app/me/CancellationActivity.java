/*
 * Lets the signed-in user delete their account, behind a checkbox and a confirmation dialog.
 * Ticking the checkbox enables the button. Tapping the button opens a confirmation dialog, and
 * confirming sends requestC. The network layer then calls setData with the reply. On success the
 * QQ session, the local user table and the in-memory session are all cleared and the login screen
 * opens; any other result shows an error dialog.
 */
package com.drasara.ys20.app.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tencent.tauth.Tencent;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.ClearBottomDialog;
import com.drasara.ys20.dialog.WiterErrorlDialog;
import com.drasara.ys20.entity.BindUser;
import com.drasara.ys20.utils.AppUtil;

import java.util.HashMap;

public class CancellationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so the checkbox listener can restyle the same button that onClick later
     * checks by id.
     */
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancellation_activity);
        initView();
        setTitle(R.drawable.return_icon, -1, -1, -1, -1, -1, -1, -1);

    }

    private void initView() {
        loginBtn = (Button) findViewById(R.id.login);
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox1);
        // Enabled state, text colour and background change together, so the button looks disabled
        // whenever it cannot be pressed.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginBtn.setEnabled(true);
                    loginBtn.setTextColor(getResources().getColor(R.color.white_ff));
                    loginBtn.setBackgroundResource(R.drawable.loginbtnback);
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setTextColor(getResources().getColor(R.color.gray_8f));
                    loginBtn.setBackgroundResource(R.drawable._1);
                }
            }
        });

    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    @Override
    public void setData(ResultData response) {
        // Replies are matched by URL, so any other request routed to this activity is ignored
        // here.
        if (response.getUrl().equals(Constants.UrlPost.URL_CANCEL_ACCOUNT)) {
            // Only a result code of 1 counts as success; every other code, including 0, goes to
            // the error dialog.
            if (response.getRecode() == 1) {
                // Local state is cleared in this order (QQ logout, stored users, in-memory user
                // and key) before the login screen starts, so no stale session survives the
                // deletion.
                Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).logout(this);
                AppDatabase.getInstance(mContext).getUserDao().clearAll();
                CurrentApp.user = null;
                CurrentApp.KEY = "";
                finish();
                CurrentApp.obtainApp(mContext).outLogin();
                AppUtil.startLoginActivity(mContext);


            } else {
                new WiterErrorlDialog.Builder(mContext).setCancelable(true).setCanceledOnTouchOutside(true).setTitleText(R.string.zhzxsb)
                        .setContextText(R.string.qcscxzx)
                        .setOnClickListener(new WiterErrorlDialog.Builder.OnClickListener() {
                            @Override
                            public void onClickListener(View view, WiterErrorlDialog dialog) {
                                dialog.dismiss();
                            }
                        }).setBtnText(R.string.zdl).builder().show();
            }
        }
    }

    /**
     * Cached replies are ignored, so only a live server answer can finish the deletion.
     */
    @Override
    public void setDataCatch(ResultData response) {

    }

    /**
     * Sends only appType "4". The reply is parsed as BindUser and delivered back to setData
     * because this activity is the response handler.
     */
    private void requestC() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appType", "4");
        new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_CANCEL_ACCOUNT)
                .setParment(map).setCla(BindUser.class).setNetResponseImpl(this).setCallback(0).build().request();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login) {
            // The dialog cannot be cancelled by back or outside taps, so the user must either
            // confirm or use the bottom button; confirming sends the request and then dismisses
            // the dialog.
            new ClearBottomDialog.Builder(mContext).setCancelable(false).setCanceledOnTouchOutside(false).setTitleText(
                    R.string.zxhzhxxbkhf).setContextText(R.string.qdzx).setBottomText(R.string.quxiao).setOnClickListener(new ClearBottomDialog.Builder.OnCompleListener() {
                @Override
                public void onComple(ClearBottomDialog dialog) {
                    requestC();
                    dialog.dismiss();
                }
            }).builder().show();
        }
    }
}
