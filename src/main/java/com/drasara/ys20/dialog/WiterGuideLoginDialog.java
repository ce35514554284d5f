/*
 * Shows a dialog asking the user to log in again, with a title, a body text and a top and bottom
 * button whose texts are string resource ids. The nested Builder gathers the ids, the cancel flags
 * and a listener, and builder() copies them into a new dialog through its setters. When the base
 * dialog creates its content it calls setView, which inflates the layout, re-applies the stored
 * cancel flags, sets each non-zero text and makes this dialog the listener of both buttons.
 * onClick maps the tapped view id to the top or bottom callback and passes the dialog along,
 * leaving dismissal to the caller.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasara.ys20.R;

/**
 *    引导用户再去登录的Dialog界面
 */


public class WiterGuideLoginDialog extends WiterBaseDialog {
    private Context context;
    private Context mContext;

    /**
     * 0 means unset: setView keeps the layout's text for any id that is 0.
     */
    private int titleText;
    private int contextText;
    private int topBtnText;
    private int bottomBtnText;
    private boolean Cancelable;
    private boolean CanceledOnTouchOutside;

    private Builder.OnClickListener onClickListener;

    public WiterGuideLoginDialog(Context context) {
        super(context);
        init(context);
    }

    public WiterGuideLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected WiterGuideLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context){
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Calls the overrides below, which both store and forward the flags, so Dialog ends up with
     * the values last set even if setView runs again.
     */
    @Override
    protected View setView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.witerguidelogindialog,null);

        setCancelable(Cancelable);
        setCanceledOnTouchOutside(CanceledOnTouchOutside);
        if(titleText != 0)
            ((TextView)view.findViewById(R.id.titleText)).setText(titleText);
        if(contextText != 0)
            ((TextView)view.findViewById(R.id.contentText)).setText(contextText);


        // The top button is the layout's button1 view; onClick matches on that id.
        Button btnTop = (Button) view.findViewById(R.id.button1);
        btnTop.setOnClickListener(this);
        if(topBtnText != 0)
            btnTop.setText(topBtnText);

        Button btnbottom = (Button) view.findViewById(R.id.bottomBtn);
        btnbottom.setOnClickListener(this);
        if(bottomBtnText != 0)
            btnbottom.setText(bottomBtnText);

        return view;
    }

    /**
     * A tap on a view other than button1 or bottomBtn, or any tap with no listener, is ignored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.button1 ){
            if(onClickListener != null)
                onClickListener.onTopClickListener(v,this);
        }

        if(v.getId() == R.id.bottomBtn ){
            if(onClickListener != null)
                onClickListener.onBottomClickListener(v,this);
        }
    }

    public void setTitleText( int titleText ){
        this.titleText = titleText;
    }
    public void setContextText( int contextText ){
        this.contextText = contextText;
    }
    public void setTopBtnText( int topBtnText ){ this.topBtnText = topBtnText; }
    public void setBottomBtnText( int bottomBtnText ){ this.bottomBtnText = bottomBtnText; }

    /**
     * Stores the flag before forwarding it, so a later setView call applies the same value again.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        Cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        CanceledOnTouchOutside = canceledOnTouchOutside;
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setOnClickListener(Builder.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public  static final class Builder{
        private Context mContext;
        private WiterGuideLoginDialog dialog;

        private int titleText;
        private int contextText;
        private int topBtnText;
        private int bottomBtnText;
        private boolean Cancelable;
        private boolean CanceledOnTouchOutside;
        private OnClickListener onClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Each call makes a fresh dialog; fields never set stay 0 or false, so by default the
         * dialog is not cancelable and shows the layout's own texts.
         */
        public WiterGuideLoginDialog builder(){
            dialog = new WiterGuideLoginDialog(mContext);
            dialog.setCancelable(Cancelable);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            dialog.setContextText(contextText);
            dialog.setTitleText(titleText);
            dialog.setTopBtnText(topBtnText);
            dialog.setBottomBtnText(bottomBtnText);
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

        public Builder setTopBtnText(int topBtnText) {
            this.topBtnText = topBtnText;
            return this;
        }

        public  Builder setBottomBtnText(int bottomBtnText) {
            this.bottomBtnText = bottomBtnText;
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

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Callbacks get the tapped view and the dialog; the dialog does not dismiss itself.
         */
        public interface  OnClickListener{
            void onTopClickListener(View v, WiterGuideLoginDialog dialog);
            void onBottomClickListener(View v, WiterGuideLoginDialog dialog);
        }


    }


}
