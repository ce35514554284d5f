/*
 * Confirmation dialog with a title, a message and two buttons, all given as string resource ids.
 * Build collects the ids and a listener, build copies them into a new SelectDialog through its
 * setters, and show displays it. The stored ids are read only in setView, when the layout is
 * inflated, so they have to be set before that happens. Button clicks arrive in onClick and go to
 * the OnClickListener together with the dialog, and the dialog never dismisses itself on either
 * button.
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

public class SelectDialog extends WiterBaseDialog {
    private Context context;
    /**
     * Receives left and right button clicks; it may stay null, and then clicks do nothing.
     */
    private SelectDialog.OnClickListener onClickListener;

    /**
     * String resource ids applied in setView; each is passed to setText(int), which looks it up as
     * a resource rather than printing the number.
     */
    private int btn_left_text;
    private int btn_right_text;
    private int title_text;
    private int content_text;


    private Button btn_left;
    private Button btn_right;
    private TextView tv_title;
    private TextView tv_content;

    public SelectDialog(Context context) {
        super(context);
        init(context);
    }

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected SelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.selectdialog, null);
        btn_left = (Button) rootView.findViewById(R.id.btn_left);
        btn_left.setText(btn_left_text);
        // Both buttons route to this dialog's onClick, which tells them apart by view id.
        btn_left.setOnClickListener(this);
        btn_right = (Button) rootView.findViewById(R.id.btn_right);
        btn_right.setText(btn_right_text);
        btn_right.setOnClickListener(this);
        tv_title = (TextView) rootView.findViewById(R.id.title);
        tv_title.setText(title_text);
        tv_content = (TextView) rootView.findViewById(R.id.messge);
        tv_content.setText(content_text);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by id: btn_left calls onLeftClick, btn_right calls onRightClick, and any other
        // view is ignored. Dismissing is left to the listener, which receives the dialog and can
        // close it.
        switch (v.getId()) {
            case R.id.btn_left:
                if (onClickListener != null)
                    onClickListener.onLeftClick(this, v);
                break;

            case R.id.btn_right:
                if (onClickListener != null)
                    onClickListener.onRightClick(this, v);
                break;
            default:
                break;
        }
    }


    public void setOnClickListener(SelectDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setBtn_left_text(int btn_left_text) {
        this.btn_left_text = btn_left_text;
    }

    public void setBtn_right_text(int btn_right_text) {
        this.btn_right_text = btn_right_text;
    }

    public void setTitle_text(int title_text) {
        this.title_text = title_text;
    }

    public void setContent_text(int content_text) {
        this.content_text = content_text;
    }


    /**
     * Callback pair for the two buttons; each method receives the dialog and the clicked view.
     */
    public interface OnClickListener {
        void onRightClick(SelectDialog dialog, View v);

        void onLeftClick(SelectDialog dialog, View v);
    }

    /**
     * Fluent builder: each setter stores one value and returns the builder so calls can be
     * chained; ids that are never set stay 0.
     */
    public static class Build {
        private Context mContext;
        private SelectDialog.OnClickListener onClickListener;
        private int btn_left_text;
        private int btn_right_text;
        private int title_text;
        private int content_text;

        public Build(Context context) {
            this.mContext = context;
        }

        /**
         * Builds a new dialog on every call and shows it, so calling show twice creates two
         * separate dialogs.
         */
        public SelectDialog show() {
            SelectDialog dialog = build();
            dialog.show();
            return dialog;
        }


        /**
         * Copies every stored value, including a null listener and zero ids, into a fresh dialog
         * created with the plain constructor.
         */
        private SelectDialog build() {
            SelectDialog dialog = new SelectDialog(mContext);
            dialog.setBtn_left_text(btn_left_text);
            dialog.setBtn_right_text(btn_right_text);
            dialog.setTitle_text(title_text);
            dialog.setContent_text(content_text);
            dialog.setOnClickListener(onClickListener);
            return dialog;
        }


        public Build setBtn_left_text(int btn_left_text) {
            this.btn_left_text = btn_left_text;
            return this;
        }

        public Build setBtn_right_text(int btn_right_text) {
            this.btn_right_text = btn_right_text;
            return this;
        }

        public Build setTitle_text(int title_text) {
            this.title_text = title_text;
            return this;
        }

        public Build setContent_text(int content_text) {
            this.content_text = content_text;
            return this;
        }

        public Build setOnClickListener(SelectDialog.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
    }
}
