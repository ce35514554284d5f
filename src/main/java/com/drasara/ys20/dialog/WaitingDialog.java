/*
 * Progress dialog with a text line that can close itself after a delay. Builder collects the text
 * resource id, the cancel flags and the delay, and builder() passes them to the private
 * constructor without showing the dialog. The cancel setters only store flags; onCreate applies
 * them to the base Dialog, inflates the layout, sets the text and starts the delayed dismiss. The
 * delay works through the handler, which dismisses on any message it receives.
 */
package com.drasara.ys20.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasara.ys20.R;

public class WaitingDialog  extends Dialog {
    private int text;
    private long delayTime;
    private ProgressBar progressBar;
    private TextView textView;
    private boolean CanceledOnTouchOutside;
    private boolean Cancelable;

    /**
     * Any message dismisses the dialog; exceptions thrown by dismiss are caught and ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                dismiss();
            } catch (Exception e) {

            }
        }
    };

    private WaitingDialog(final Builder builder) {
        super(builder.mContext, R.style.add_dialog);
        text = builder.text;
        Cancelable = builder.Cancelable;
        CanceledOnTouchOutside = builder.CanceledOnTouchOutside;
        delayTime=builder.delayTime;
    }

    /**
     * textView is assigned in onCreate, so this works only after the dialog has been created.
     */
    public void setTextView(int text) {
        this.textView.setText(text);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean b) {
        CanceledOnTouchOutside = b;
    }

    @Override
    public void setCancelable(boolean b) {
        Cancelable = b;
    }


    /**
     * A delay of zero or less schedules nothing. Each positive call posts another message, so
     * calling again adds a second dismiss instead of replacing the first. Example: 2000 closes the
     * dialog about two seconds later.
     */
    public void setDismiss(long delayTime){
        this.delayTime=delayTime;
        if(delayTime>0){
            handler.sendEmptyMessageDelayed(0,delayTime);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setCancelable(Cancelable);
        super.setCanceledOnTouchOutside(CanceledOnTouchOutside);
        setContentView(R.layout.progressdialog);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        textView = (TextView) findViewById(R.id.button1);
        setTextView(text);
        // Starts the auto-dismiss countdown with the delay from the builder.
        setDismiss(delayTime);

    }


    public final static class Builder {
        private Context mContext;
        private boolean Cancelable;
        private boolean CanceledOnTouchOutside;
        private int text;
        private WaitingDialog dialog;
        private long delayTime;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder setText(int text) {
            this.text = text;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean b) {
            this.CanceledOnTouchOutside = b;
            return this;
        }

        public Builder setCancelable(boolean b) {
            this.Cancelable = b;
            return this;
        }

        public Builder setDismiss(long m){
            this.delayTime=m;
            return this;
        }


        /**
         * Creates a new dialog on each call and keeps the latest one in the builder; the caller
         * still has to show it.
         */
        public WaitingDialog builder() {
            dialog = new WaitingDialog(this);
            return dialog;
        }

    }



}
