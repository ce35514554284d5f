/*
 * Shows one checkbox mirroring a stored notification setting. initView must run before initData,
 * because initData uses the checkbox. initData applies the saved value and then writes every later
 * toggle back to storage.
 */
package com.drasara.ys20.app.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.utils.SharedPreferences;

public class MeNotifySettingActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox checkBoxwifi ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_notitysettingactivity);
        setTitle(R.drawable.return_2_icon, R.string.fanhui, R.string.tztxsz,
                -1, -1, -1, -1, -1);
        initView();
        initData();
    }
    @Override
    protected void onLeftBtnOnClick(View view) {
        finish();
    }
    private void initData() {
        boolean b=SharedPreferences.getNotifySetting(mContext);
        // The saved state is applied before the listener is attached, so loading it does not
        // trigger a write back.
        checkBoxwifi.setChecked(b);
        checkBoxwifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.saveNotifySetting(mContext,isChecked);
            }
        });
    }

    private void initView() {

        checkBoxwifi =(CheckBox) rootView.findViewById(R.id.checkBoxsjyc);

    }
    @Override
    public void onClick(View view) {
    }
}
