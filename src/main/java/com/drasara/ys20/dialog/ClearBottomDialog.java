/*
 * A full-width dialog pinned to the bottom of the screen, with three buttons. button1 acts as a
 * title and ignores presses, button2 reports to an OnCompleListener, and button3 dismisses. The
 * Builder collects string resource ids, the two cancel flags and the listener. builder() then
 * makes a new dialog and copies these values in through the dialog's setters. The dialog keeps
 * them in fields because its views exist only after onCreate, which applies the texts and sets the
 * flags again.
 */
package com.drasara.ys20.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.drasara.ys20.R;

public class ClearBottomDialog extends Dialog implements View.OnClickListener{
    /**
     * String resource ids; 0, the default, keeps whatever text the layout has.
     */
    private int titleText;
    private int contextText;
    private int  BottomText;
    private Context mContext;
    /**
     * Default false. onCreate always sets both flags again, so a dialog whose setters were never
     * called ends up neither cancelable nor closed by outside touches.
     */
    private boolean Cancelable;
    private boolean CanceledOnTouchOutside;
    private ClearBottomDialog dialog;
    private  Builder.OnCompleListener   onClickListener;

    public ClearBottomDialog(Context context) {
        super(context, R.style.Full_width);
        mContext = context;
    }

    public ClearBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ClearBottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setTitleText(int titleText) {
        this.titleText = titleText;
    }

    public void setContextText(int contextText) {
        this.contextText = contextText;
    }

    public void setBtnText(int btnText) {
        this.BottomText = btnText;
    }

    /**
     * Stores the flag and passes it on at once, so onCreate can apply the same value again.
     */
    public void setCancelable(boolean cancelable) {
        this.Cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.CanceledOnTouchOutside = canceledOnTouchOutside;
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setOnClickListener( Builder.OnCompleListener  onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clearbottomdialog);
        Button button = (Button) findViewById(R.id.button1);
        button.setOnClickListener(this);
        if (titleText!=0)button.setText(titleText);
        button = (Button) findViewById(R.id.button2);
        button.setOnClickListener(this);
        if (contextText!=0)button.setText(contextText);
        button = (Button) findViewById(R.id.button3);
        button.setOnClickListener(this);
        if (BottomText!=0)button.setText(BottomText);
        setCancelable(Cancelable);
        setCanceledOnTouchOutside(CanceledOnTouchOutside);

        Window window = getWindow();
        // Zero decor padding plus MATCH_PARENT width lets the dialog span the full screen width.
        // WRAP_CONTENT keeps it only as tall as its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp =  window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wlp);

    }

    @Override
    public void onClick(View v) {
        // button1 is ignored, button2 goes to the listener, and any other id, such as button3,
        // dismisses the dialog.
        if (v.getId()==R.id.button1){
            //标题按钮不响应点击
        }else if (v.getId()==R.id.button2){
            // The dialog stays open; the listener gets it and decides whether to dismiss.
            if (onClickListener!=null)onClickListener.onComple(this);
        }else dismiss();
    }

    /**
     * Each builder() call creates a fresh dialog from the current settings, so one Builder can
     * produce several dialogs that share the same listener.
     */
    public  static final  class Builder{
        private int titleText;
        private int contextText;
        private int  BottomText;
        private Context mContext;
        private boolean Cancelable;
        private boolean CanceledOnTouchOutside;
        private ClearBottomDialog dialog;
        private OnCompleListener   onClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Only creates the dialog; the caller still has to show it.
         */
        public  ClearBottomDialog builder(){
            dialog = new ClearBottomDialog(mContext);
            dialog.setCancelable(Cancelable);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            dialog.setContextText(contextText);
            dialog.setTitleText(titleText);
            dialog.setBtnText(BottomText);
            dialog.setOnClickListener(onClickListener);
            return dialog;
        }

        public Builder setTitleText(int titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContextText(int contextText) {
            this.contextText = contextText;
            return this;
        }

        public Builder setBottomText(int bottomText) {
            this.BottomText = bottomText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            Cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            CanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnClickListener(OnCompleListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
        /**
         * Receives the dialog when button2 is pressed.
         */
        public  static interface OnCompleListener{
             void onComple(ClearBottomDialog dialog);

        }
    }
}
