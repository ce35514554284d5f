package com.drasara.ys20.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;

/***
 * 设备校验失败的提示弹窗
 * SeacherHelper starts it with FLAG_ACTIVITY_NEW_TASK when a YS21 (type 40) fails the connection
 * check, after it has posted the disconnection; such a device cannot be bound. The button closes it.
 */
public class WiterCheckErrorDialog extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.witersyncactivity);

        layout = (LinearLayout) findViewById(R.id.layout);
        rootView = LayoutInflater.from(mContext).inflate(contentLayout(), null);
        rootView.findViewById(R.id.button1).setOnClickListener(this);
        layout.addView(rootView);
    }

    /** The message laid into the sync window. */
    protected int contentLayout() {
        return R.layout.witercheckerrordialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1) {
            finish();
        }
    }
}
