/*
 * Centered two-button dialog with an optional title and message. Builder collects the texts, the
 * cancel flags and a listener, and builder() copies them into a new dialog without showing it.
 * onCreate sizes the window to full width with side and bottom padding and centers it, and setView
 * applies only the texts that were set. onClick forwards button clicks to the listener type
 * defined inside Builder. The dialog never dismisses itself, so the listener decides when it
 * closes.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drasara.ys20.R;
import com.drasara.ys20.utils.ScreenUtil;

public class Witer2BottomBtnTitleDialog extends WiterBaseDialog {


    /**
     * A value of 0 means unset: setView then leaves the button's layout text in place.
     */
    private int leftBtnText;

    private int rightBtnText;

    /**
     * The message is held both as a resource id and as a string; when both are set, the string
     * wins because setView applies it second.
     */
    private int contextText;
    private String contextTextStr;

    private int titleText;

    private boolean Cancelable;
    private boolean CanceledOnTouchOutside;


    /**
     * Typed by the interface inside Builder; when null, both buttons do nothing.
     */
    private Builder.OnClickListener onClickListener;

    public Witer2BottomBtnTitleDialog(Context context) {
        // This constructor applies the del_dialog theme; the others pass their arguments straight
        // to the base class.
        super(context, R.style.del_dialog);
        init(context);
    }

    public Witer2BottomBtnTitleDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected Witer2BottomBtnTitleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // Assigns the inherited context field, which onCreate uses for the dp-to-pixel conversion.
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // 16 dp of padding on the left, right and bottom, and none on top.
        window.getDecorView().setPadding(ScreenUtil.dp2px(context, 16), 0, ScreenUtil.dp2px(context, 16), ScreenUtil.dp2px(context, 16));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, height fitted to the content, window centered.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
    }

    @Override
    protected View setView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.witerbottom2titledialog, null);
        // Each text is applied only when set, so a zero id or an empty string keeps what the
        // layout already shows.
        if (titleText != 0) {
            TextView titleTextV = (TextView) rootView.findViewById(R.id.titleText);
            titleTextV.setText(titleText);
        }
        if (contextText != 0) {
            TextView contentTextV = (TextView) rootView.findViewById(R.id.contentText);
            contentTextV.setText(contextText);
        }
        // Applied after the id, so a non-empty string replaces it. Example: with an id set and the
        // string "Delete?", the message shows "Delete?".
        if (!TextUtils.isEmpty(contextTextStr)) {
            TextView contentTextV = (TextView) rootView.findViewById(R.id.contentText);
            contentTextV.setText(contextTextStr);
        }

        Button leftBtn = (Button) rootView.findViewById(R.id.btn_left);
        leftBtn.setOnClickListener(this);
        if (leftBtnText != 0) {
            leftBtn.setText(leftBtnText);
        }

        Button rightBtn = (Button) rootView.findViewById(R.id.btn_right1);
        rightBtn.setOnClickListener(this);
        if (rightBtnText != 0) {
            rightBtn.setText(rightBtnText);
        }


        return rootView;
    }

    @Override
    public void onClick(View v) {
        // A left click goes to onLeftClickListener and a right click to onrightClickListener. The
        // return ends handling once a listener has been called; without a listener the click falls
        // through and does nothing.
        if (v.getId() == R.id.btn_left) {
            if (onClickListener != null) {
                onClickListener.onLeftClickListener(v, this);
                return;
            }
        }
        if (v.getId() == R.id.btn_right1) {
            if (onClickListener != null) {
                onClickListener.onrightClickListener(v, this);
                return;
            }
        }

    }

    public void setContextText(int contextText) {
        this.contextText = contextText;
    }

    public void setLeftBtnText(int leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setRightBtnText(int rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public void setcontextText(String text) {
        this.contextTextStr = text;
    }

    /**
     * Keeps the flag and forwards it to the base Dialog at once, so it takes effect even after
     * creation.
     */
    @Override
    public void setCancelable(boolean b) {
        Cancelable = b;
        super.setCancelable(b);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean b) {
        CanceledOnTouchOutside = b;
        super.setCanceledOnTouchOutside(b);
    }

    public void setOnClickListener(Builder.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setTitleText(int titleText) {
        this.titleText = titleText;
    }


    /**
     * Fluent builder whose setters store a value and return this; unset values stay 0, false or
     * null and are copied as they are.
     */
    public final static class Builder {
        private Context mContext;
        private boolean Cancelable;
        private boolean CanceledOnTouchOutside;
        private int contextText;
        private String contextTextStr;
        private int titleText;
        private Witer2BottomBtnTitleDialog dialog;

        private int leftBtnText;
        private int rightBtnText;

        private OnClickListener onClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Each call creates a new dialog, remembers it in the builder and applies every setting,
         * including false cancel flags. A built dialog is therefore not cancelable unless
         * setCancelable(true) was called.
         */
        public Witer2BottomBtnTitleDialog builder() {
            dialog = new Witer2BottomBtnTitleDialog(mContext);
            dialog.setCancelable(Cancelable);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            dialog.setContextText(contextText);
            dialog.setcontextText(contextTextStr);
            dialog.setTitleText(titleText);
            dialog.setLeftBtnText(leftBtnText);
            dialog.setRightBtnText(rightBtnText);
            dialog.setOnClickListener(onClickListener);
            return dialog;
        }

        public Builder setContextText(int contextText) {
            this.contextText = contextText;
            return this;
        }

        public Builder setContextText(String text) {
            this.contextTextStr = text;
            return this;
        }

        public Builder setLeftBtnText(int leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public Builder setRightBtnText(int rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder setCancelable(boolean b) {
            this.Cancelable = b;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean b) {
            this.CanceledOnTouchOutside = b;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setTitleText(int titleText) {
            this.titleText = titleText;
            return this;
        }


        /**
         * Both callbacks receive the clicked view and the dialog, so the listener can dismiss it.
         */
        public interface OnClickListener {
            void onLeftClickListener(View v, Witer2BottomBtnTitleDialog dialog);

            void onrightClickListener(View v, Witer2BottomBtnTitleDialog dialog);
        }


    }


}
