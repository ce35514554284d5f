/*
 * Shows a dialog with a title, a body text and a left and right button, each text given as a
 * string resource id. The nested Builder collects the ids, the two cancel flags and a listener,
 * and builder() copies each value into a new dialog through the dialog's setters. When the base
 * dialog creates its content it calls setView, which inflates the two-button layout, applies every
 * non-zero id and makes this dialog the listener of both buttons. onClick tells the buttons apart
 * by view id and forwards to the matching callback with the dialog, so dismissing is up to the
 * caller.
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
 *    自定义左右双按钮的Dialog
 */


public class Witer2BtnlDialog extends WiterBaseDialog {
    private Context context;
    private Context mContext;

    /**
     * Resource ids for the texts; 0 means the layout's own text is kept, because setView only
     * calls setText for non-zero ids.
     */
    private int titleText;
    private int contextText;
    private int leftBtnText;
    private int rightBtnText;
    private boolean Cancelable;
    private boolean CanceledOnTouchOutside;

    private Builder.OnClickListener onClickListener;

    public Witer2BtnlDialog(Context context) {
        super(context);
        init(context);
    }

    public Witer2BtnlDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected Witer2BtnlDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
     * Runs from the base class's onCreate, so ids set after the dialog has been created only show
     * once refreshView rebuilds the view. Both buttons get this dialog as click listener, which is
     * how their taps reach onClick below.
     */
    @Override
    protected View setView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.witer2btndialog,null);

        if(titleText != 0)
            ((TextView)view.findViewById(R.id.title)).setText(titleText);
        if(contextText != 0)
            ((TextView)view.findViewById(R.id.content)).setText(contextText);


        Button btnLeft = (Button) view.findViewById(R.id.buttonleft);
        btnLeft.setOnClickListener(this);
        if(leftBtnText != 0)
            btnLeft.setText(leftBtnText);

        Button btnRight = (Button) view.findViewById(R.id.buttonright);
        btnRight.setOnClickListener(this);
        if(rightBtnText != 0)
            btnRight.setText(rightBtnText);

        return view;
    }

    /**
     * The two checks are independent, so a view id matching neither button does nothing; with no
     * listener set, taps are ignored and the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.buttonleft ){
            if(onClickListener != null)
                onClickListener.onLeftClickListener(v,this);
        }

        if(v.getId() == R.id.buttonright ){
            if(onClickListener != null)
                onClickListener.onrightClickListener(v,this);
        }
    }

    public void setTitleText( int titleText ){
        this.titleText = titleText;
    }
    public void setContextText( int contextText ){
        this.contextText = contextText;
    }
    public void setLeftBtnText( int leftBtnText ){ this.leftBtnText = leftBtnText; }
    public void setRightBtnText( int rightBtnText ){ this.rightBtnText = rightBtnText; }

    /**
     * Passes the flag to Dialog at once and also keeps a copy in the field.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        Cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        CanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setOnClickListener(Builder.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Every field starts at 0 or false and builder() copies all of them, so a dialog built without
     * setCancelable(true) is not cancelable and unset texts keep the layout's defaults.
     */
    public  static final class Builder{
        private Context mContext;
        private Witer2BtnlDialog dialog;

        private int titleText;
        private int contextText;
        private int leftBtnText;
        private int rightBtnText;
        private boolean Cancelable;
        private boolean CanceledOnTouchOutside;
        private OnClickListener onClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Creates a new dialog on each call; the setters below only change values for later calls,
         * not dialogs already built.
         */
        public Witer2BtnlDialog builder(){
            dialog = new Witer2BtnlDialog(mContext);
            dialog.setCancelable(Cancelable);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            dialog.setContextText(contextText);
            dialog.setTitleText(titleText);
            dialog.setLeftBtnText(leftBtnText);
            dialog.setRightBtnText(rightBtnText);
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

        public Builder setLeftBtnText(int leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public  Builder setRightBtnText(int rightBtnText) {
            this.rightBtnText = rightBtnText;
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
         * Both callbacks receive the tapped button and the dialog itself; neither is followed by
         * an automatic dismiss.
         */
        public interface  OnClickListener{
            void onLeftClickListener(View v,Witer2BtnlDialog dialog);
            void onrightClickListener(View v,Witer2BtnlDialog dialog);
        }


    }


}
