/*
 * Bottom dialog for picking between two radio buttons; it returns 1 when the male button is
 * checked and 0 otherwise. The constructor stores the starting value and the listener. setView
 * inflates the layout, checks the matching button, colors it green and colors the other gray.
 * onClick dismisses the dialog and reports the choice.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.drasara.ys20.R;

public class SexDialog extends WiterBottomDialog{
    OnCompleListener onCompleListener;
    /**
     * Starting value: 0 checks female, and any other value, including the default -1, checks male.
     */
    int sex=-1;
    RadioButton maleBtn,femaleBtn;
    public interface OnCompleListener{
        void onComple(int sex);
    }

    public SexDialog(Context context, OnCompleListener onCompleListener, int sex) {
        super(context);
        this.onCompleListener = onCompleListener;
        this.sex=sex;
    }


    @Override
    protected View setView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.sexdialog, null);
        maleBtn = (RadioButton) rootView.findViewById(R.id.male);
        // The listener is attached before setChecked, so the button checked below is recolored by
        // it as well.
        maleBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        femaleBtn = (RadioButton) rootView.findViewById(R.id.female);
        femaleBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        if(sex==0){
            femaleBtn.setChecked(true);
            femaleBtn.setTextColor(context.getResources().getColor(R.color.green7));
            // The unchecked button fires no change callback here, so its gray color is set
            // directly.
            maleBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }else{
            maleBtn.setChecked(true);
            maleBtn.setTextColor(context.getResources().getColor(R.color.green7));
            femaleBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }
        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Dismisses first, then reports. Example: starting with sex 0 and closing without touching
        // anything reports 0.
        dismiss();
                if (onCompleListener != null) {
                    onCompleListener.onComple(maleBtn.isChecked() ? 1 : 0);
                }

    }
    /**
     * Keeps the text color in step with the checked state: green7 when checked, gray_c2 when
     * unchecked.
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
