/*
 * Base for the app's custom dialogs: onCreate sets a shared frame layout, looks up its
 * LinearLayout container and fills it with the view each subclass returns from setView.
 * refreshView can be called again to rebuild that content; before onCreate the container is null
 * and the call does nothing.
 */
package com.drasara.ys20.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drasara.ys20.R;

/**
 * 基本CustomDialog，子类通过setView提供内容视图
 */

public abstract class WiterBaseDialog extends Dialog implements View.OnClickListener{

    protected LinearLayout layout;
    protected Context context;
    protected android.view.View.OnClickListener onClickListener;
    /**
     * Uses the Full_width style rather than the platform's default dialog theme.
     */
    public WiterBaseDialog(Context context) {
        super(context, R.style.Full_width);
        this.context = context;
    }

    public WiterBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected WiterBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    protected void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    protected abstract View setView(Context mContext);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.witerbasedialog);

        layout = (LinearLayout) this.findViewById(R.id.layout);
        refreshView();
    }

    @Override
    public void onClick(View v) {
        onClickListener.onClick(v);
    }


    /**
     * Clears the container first, so repeated calls replace the content instead of stacking views.
     */
    protected void refreshView(){
        if(null != layout){
            layout.removeAllViews();
            layout.addView(setView(context));
        }
    }

}
