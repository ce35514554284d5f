/*
 * Information dialog with a title, a message and a single button that closes it. Build stores the
 * title and message string resource ids, build copies them into a new dialog, and show displays
 * it. The ids are read only in setView, so they must be set before the view is inflated. The close
 * button is routed to onClick, which dismisses when its id is button1. No listener is offered, so
 * callers are not told when the dialog closes.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drasara.ys20.R;

public class WhiterCloseDialog extends WiterBaseDialog {
    private Context context;

    /**
     * String resource ids passed to setText(int) in setView; they stay 0 unless set.
     */
    private int title_text;
    private int content_text;

    private TextView tv_title;
    private TextView tv_content;

    public WhiterCloseDialog(Context context) {
        super(context);
        init(context);
    }

    public WhiterCloseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected WhiterCloseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
        View rootView = LayoutInflater.from(context).inflate(R.layout.whiteclosedialog, null);
        // Only this button is wired to onClick; the title and message are not clickable.
        rootView.findViewById(R.id.button1).setOnClickListener(this);
        tv_title = (TextView) rootView.findViewById(R.id.title);
        tv_title.setText(title_text);
        tv_content = (TextView) rootView.findViewById(R.id.messge);
        tv_content.setText(content_text);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        if (v.getId() == R.id.button1)
            dismiss();

    }


    public void setTitle_text(int title_text) {
        this.title_text = title_text;
    }

    public void setContent_text(int content_text) {
        this.content_text = content_text;
    }


    public static class Build {
        private Context mContext;
        private int title_text;
        private int content_text;

        public Build(Context context) {
            this.mContext = context;
        }

        /**
         * Creates and shows a new dialog on each call.
         */
        public WhiterCloseDialog show() {
            WhiterCloseDialog dialog = build();
            dialog.show();
            return dialog;
        }


        private WhiterCloseDialog build() {
            WhiterCloseDialog dialog = new WhiterCloseDialog(mContext);
            dialog.setTitle_text(title_text);
            dialog.setContent_text(content_text);
            return dialog;
        }

        public Build setTitle_text(int title_text) {
            this.title_text = title_text;
            return this;
        }

        public Build setContent_text(int content_text) {
            this.content_text = content_text;
            return this;
        }
    }
}
