package com.drasara.ys20.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;

/***
 * 监测时长不足1小时的提示弹窗
 * The sync helpers start it with FLAG_ACTIVITY_NEW_TASK, in place of the completion events, when a
 * session lasted less than an hour. The button closes it.
 */
public class WiterLowDuration2Dialog extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.witersyncactivity);

        layout = (LinearLayout) findViewById(R.id.layout);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.witerlowduration2dialog, null);
        rootView.findViewById(R.id.button1).setOnClickListener(this);
        layout.addView(rootView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1) {
            finish();
        }
    }
}
