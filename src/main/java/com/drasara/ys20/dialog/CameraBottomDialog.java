package com.drasara.ys20.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drasara.ys20.R;

/**
 * 头像来源选择框: bottom sheet with three buttons. button1 reports 0 (take a photo), button2 reports
 * 1 (pick from the gallery), any other button dismisses. Reporting does not dismiss, so the
 * listener closes the dialog itself.
 */
public class CameraBottomDialog extends Dialog implements View.OnClickListener {
    private OnCompleListener onCompleListener;

    public CameraBottomDialog(Context context, OnCompleListener onCompleListener) {
        super(context, R.style.Full_width);
        this.onCompleListener = onCompleListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerabottomdialog);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);

        Window window = getWindow();
        // Zero padding, MATCH_PARENT width and bottom gravity, as in ClearBottomDialog.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1) {
            if (onCompleListener != null) onCompleListener.onComple(this, 0);
        } else if (v.getId() == R.id.button2) {
            if (onCompleListener != null) onCompleListener.onComple(this, 1);
        } else dismiss();
    }

    public interface OnCompleListener {
        void onComple(CameraBottomDialog dialog, int type);
    }
}
