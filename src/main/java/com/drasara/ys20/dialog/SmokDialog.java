/*
 * Yes/no variant of the two-button bottom picker; the layout reuses the male and female ids, which
 * are bound here to the yes and no buttons. setView checks the button that matches the starting
 * index and colors it green, the other gray, and the shared change listener keeps the colors in
 * step as the user switches. onClick dismisses the dialog and then hands the result to the
 * listener if one was given.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.drasara.ys20.R;

/**
 * Bottom picker with two radio buttons. An index of 0 checks the no button and any other value
 * checks the yes one. The result is 1 for yes and 0 otherwise, so 0 and 1 round-trip unchanged.
 */
public class SmokDialog extends WiterBottomDialog{
    OnCompleListener onCompleListener;
    /**
     * The default 0 is overwritten by the constructor argument before any view is built.
     */
    int index=0;
    RadioButton yesBtn,noBtn;
    public interface OnCompleListener{
        void onComple(int index);
    }

    public SmokDialog(Context context, OnCompleListener onCompleListener, int index) {
        super(context);
        this.onCompleListener = onCompleListener;
        this.index=index;
    }


    @Override
    protected View setView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.smokedialog, null);
        yesBtn = (RadioButton) rootView.findViewById(R.id.male);
        // Registered before setChecked, so the button checked below also gets its color through
        // the listener.
        yesBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        noBtn = (RadioButton) rootView.findViewById(R.id.female);
        noBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        if(index==0){
            noBtn.setChecked(true);
            noBtn.setTextColor(context.getResources().getColor(R.color.green7));
            // Set explicitly because this button stays unchecked and so receives no change
            // callback.
            yesBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }else{
            yesBtn.setChecked(true);
            yesBtn.setTextColor(context.getResources().getColor(R.color.green7));
            noBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }
        return rootView;
    }


    @Override
    public void onClick(View v) {
        dismiss();
                if (onCompleListener != null) {
                    // Example: a starting index of 3 checks yes, so closing without changes
                    // reports 1, not 3.
                    onCompleListener.onComple(yesBtn.isChecked() ? 1 : 0);
                }

    }
    /**
     * Green7 for the checked button and gray_c2 for the unchecked one.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                compoundButton.setTextColor(context.getResources().getColor(R.color.green7));
            }else {
                compoundButton.setTextColor(context.getResources().getColor(R.color.gray_c2));
            }
        }
    };
}
