package com.drasara.ys20.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.drasara.ys20.R;

/**
 * 底部选择框基类: a full-width sheet at the bottom of the screen. The subclass gives the content
 * through setView; the cancel button only dismisses, and the confirm button goes to the subclass's
 * onClick.
 */
public abstract class WiterBottomDialog extends Dialog implements View.OnClickListener {

    protected Context context;

    public WiterBottomDialog(Context context) {
        super(context, R.style.Full_width);
        this.context = context;
    }

    protected abstract View setView(Context context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.witerbottomdialog);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        layout.addView(setView(context));
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_right1).setOnClickListener(this);

        Window window = getWindow();
        // Same placement as ClearBottomDialog: no padding, full width, at the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wlp);
    }
}
