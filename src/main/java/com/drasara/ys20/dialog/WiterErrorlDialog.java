/*
 * Shows an error dialog with a title, a body text and one button, each text given as a string
 * resource id. The constructor is private, so instances come only from the nested Builder, whose
 * builder() copies its stored values into a new dialog. The dialog's setCancelable and
 * setCanceledOnTouchOutside overrides only record the flags; setView, called when the base dialog
 * creates its content, applies them to Dialog and fills in the non-zero texts. Every tap on the
 * button goes to the Builder's listener with the dialog, which stays open unless the listener
 * dismisses it.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasara.ys20.R;

/**
 *    自定义错误的Dialog
 */


public class WiterErrorlDialog extends WiterBaseDialog {
    private Context context;
    private Context mContext;

    private int titleText;
    private int contextText;
    private int btnText;

    private boolean Cancelable;
    private boolean CanceledOnTouchOutside;

    private Builder.OnClickListener onClickListener;



    private WiterErrorlDialog(Context context) {
        super(context);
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
     * The flags reach Dialog only here, through super, since the overrides below do not forward
     * them; for example, a Builder left at its defaults yields a dialog that neither the back key
     * nor a touch outside can cancel once its view is built.
     */
    @Override
    protected View setView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.witererrordialog,null);
        view.findViewById(R.id.button1).setOnClickListener(this);

        super.setCancelable(Cancelable);
        super.setCanceledOnTouchOutside(CanceledOnTouchOutside);
        if(titleText != 0)
            ((TextView)view.findViewById(R.id.titleText)).setText(titleText);
        if(contextText != 0)
            ((TextView)view.findViewById(R.id.contentText)).setText(contextText);


        Button btn = (Button) view.findViewById(R.id.button1);
        btn.setOnClickListener(this);
        if(btnText != 0)
            btn.setText(btnText);

        return view;
    }

    @Override
    public void onClick(View v) {
        if(onClickListener != null)
            onClickListener.onClickListener(v,this);
    }


    public void setTitleText( int titleText ){
        this.titleText = titleText;
    }
    public void setContextText( int contextText ){
        this.contextText = contextText;
    }


    /**
     * Stores the flag only; it takes effect in setView, so calling this after the dialog has been
     * created changes nothing until refreshView runs.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        Cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        CanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setOnClickListener(Builder.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setBtnText(int btnText) {
        this.btnText = btnText;
    }

    public  static final class Builder{
        private Context mContext;
        private WiterErrorlDialog dialog;

        private int titleText;
        private int contextText;
        private boolean Cancelable;
        private boolean CanceledOnTouchOutside;
        private OnClickListener onClickListener;
        private int btnText;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Makes a new dialog on each call; a null listener is passed through as is, and then
         * button taps do nothing.
         */
        public WiterErrorlDialog builder(){
            dialog = new WiterErrorlDialog(mContext);
            dialog.setCancelable(Cancelable);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            dialog.setContextText(contextText);
            dialog.setTitleText(titleText);
            dialog.setBtnText(btnText);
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

        public Builder setBtnText(int btnText) {
            this.btnText = btnText;
            return this;
        }

        public interface  OnClickListener{
            void onClickListener(View v, WiterErrorlDialog dialog);
        }


    }
}
