package com.drasara.ys20.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drasara.ys20.R;

/**
 *    设备绑定失败的Dialog
 * The text names the device type given by setType (20 or 21). The button only dismisses, so an
 * OnDismissListener set by the caller runs after it.
 */
public class WiterBindFailDialog extends WiterBaseDialog {

    private int type = 20;

    public WiterBindFailDialog(Context context) {
        super(context);
    }

    /**
     * The device type, 20 for YS20 and 21 for YS21. Read when the view is built on the first show.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected View setView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.witerbindfaildialog, null);
        ((TextView) view.findViewById(R.id.contentText)).setText(mContext.getString(R.string.dialog_bind_fail, "YS" + type));
        view.findViewById(R.id.button1).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1)
            dismiss();
    }
}
