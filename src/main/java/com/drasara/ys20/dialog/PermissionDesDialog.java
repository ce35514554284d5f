/*
 * A full-width message dialog pinned to the top of the screen; the constructor is private, so it
 * is set up through its Builder. One Handler drives it: message 0 dismisses and message 1 shows.
 * onCreate queues the auto-dismiss timer and showDelayTime queues a later show. refreshDismissTime
 * restarts the dismiss countdown, and dismiss drops any pending show.
 */
package com.drasara.ys20.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drasara.ys20.R;

public class PermissionDesDialog extends Dialog{
    private int text;
    private TextView textView;
    private Context context;
    private long delayTime;
    private int gravity;

    public void setTextView(int text) {
        this.text = text;
    }

    private PermissionDesDialog(Context context) {
        super(context, R.style.add_dialog);
        this.context = context;
    }

    public void setDismiss(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissondesdialog);
        textView = (TextView)findViewById(R.id.button1);
        refresh(text);
        // Queued when the dialog is created on its first show. Later shows don't queue it again,
        // so refreshDismissTime is the way to restart the countdown.
        if (delayTime>0)handler.sendEmptyMessageDelayed(0,this.delayTime);

        Window window = getWindow();
        // 100 pixels of top padding keeps the text off the top edge. MATCH_PARENT width and top
        // gravity make the dialog a strip across the screen.
        window.getDecorView().setPadding(0, 100, 0, 0);
        WindowManager.LayoutParams wlp =  window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wlp);
        window.setFlags(8, 8);

    }

    public void refresh(int text){
        // Unlike MessgeTextDialog's refresh, there is no zero check here, so text must be a valid
        // string resource id. gravity aligns the text inside the view and is CENTER by default
        // from the Builder.
        textView.setText(text);
        textView.setGravity(gravity);
    }
    //刷新消失时间
    public void refreshDismissTime(long delayTime){
        // Removing the pending message 0 first means only the new delay counts.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0,delayTime);
    }
    @Override
    public void show() {
        super.show();
    }

    //延时显示
    public void showDelayTime(long showDelayTimer){
        handler.sendEmptyMessageDelayed(1,showDelayTimer);
    }

    @Override
    public void dismiss() {
        // Dropping a queued show stops the dialog from reopening after dismiss. A pending message
        // 0 stays queued and calls dismiss again when it fires.
        handler.removeMessages(1);
        super.dismiss();

    }

    public static final class Builder{
        private int text;
        private Context mContext;
        private boolean Cancelable;
        private boolean CanceledOnTouchOutside;
        private long delayTime;
        private int gravity =Gravity.CENTER;
        private PermissionDesDialog dialog;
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
        public  Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public  PermissionDesDialog builder(){
            dialog = new PermissionDesDialog(mContext);
            dialog.setTextView(text);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            dialog.setCancelable(Cancelable);
            dialog.setDismiss(delayTime);
            dialog.setGravity(gravity);

            return dialog;
        }
    }

    /**
     * Created along with the dialog, so it binds to the looper of the thread that constructs it.
     * Exceptions thrown here by show or dismiss are dropped.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what==0)PermissionDesDialog.this.dismiss();
                else if (msg.what==1){
                    PermissionDesDialog.this.show();
                }
            }catch (Exception e){

            }
        }
    };
}
