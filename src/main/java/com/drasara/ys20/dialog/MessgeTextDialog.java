/*
 * A text-only dialog that reuses the progressdialog layout with its progress view hidden. Only
 * Builder can create it, because the constructor is private. builder() copies the text id and
 * cancel flags. With a positive delay, it also queues a message whose handler dismisses the dialog
 * if it is showing.
 */
package com.drasara.ys20.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drasara.ys20.R;

public class MessgeTextDialog extends Dialog {
    private int text;
    private TextView textView;

    public void setTextView(int text) {
        this.text = text;
    }

    private MessgeTextDialog(Context context) {
        super(context, R.style.add_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progressdialog);
        findViewById(R.id.progress).setVisibility(View.GONE);
        textView = (TextView)findViewById(R.id.button1);
        // textView exists only after onCreate, so refresh must not be called before the dialog is
        // created; 0 keeps the layout's text.
        refresh(text);
    }

    public void refresh(int text){
        if (text != 0) textView.setText(text);
    }

    public  static final  class Builder{
        private int text;
        private Context mContext;
        private boolean Cancelable;
        private boolean CanceledOnTouchOutside;
        private long delayTime;
        private MessgeTextDialog dialog;
        /**
         * new Handler() binds to the looper of the thread that creates the Builder, so the Builder
         * must be made on a thread with a looper.
         */
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (dialog!=null&&dialog.isShowing())dialog.dismiss();
            }
        };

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
        public Builder setDismiss(long delayTime) {
            this.delayTime = delayTime;
            return this;
        }

        public  MessgeTextDialog builder(){
            dialog = new MessgeTextDialog(mContext);
            dialog.setTextView(text);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            dialog.setCancelable(Cancelable);
            // The timer starts here, not at show. With setDismiss(2000) and show called 500 ms
            // later, the dialog stays up about 1500 ms. If it is not showing when the message
            // arrives, nothing happens.
            if (delayTime>0)handler.sendEmptyMessageDelayed(0,delayTime);
            return dialog;
        }
    }
}
