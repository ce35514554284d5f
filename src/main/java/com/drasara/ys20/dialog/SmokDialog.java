package com.drasara.ys20.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.drasara.ys20.R;

/**
 * Bottom picker with two radio buttons. An index of 0 checks the female button and any other value
 * checks the male one. The result is 1 for male and 0 otherwise, so 0 and 1 round-trip unchanged.
 */
public class SmokDialog extends WiterBottomDialog{
    OnCompleListener onCompleListener;
    int index=0;
    RadioButton maleBtn,femaleBtn;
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
        maleBtn = (RadioButton) rootView.findViewById(R.id.male);
        maleBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        femaleBtn = (RadioButton) rootView.findViewById(R.id.female);
        femaleBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        if(index==0){
            femaleBtn.setChecked(true);
            femaleBtn.setTextColor(context.getResources().getColor(R.color.green7));
            // setChecked fires the listener only for the button that changes state, so the
            // unchecked button's grey is set here.
            maleBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }else{
            maleBtn.setChecked(true);
            maleBtn.setTextColor(context.getResources().getColor(R.color.green7));
            femaleBtn.setTextColor(context.getResources().getColor(R.color.gray_c2));
        }
        return rootView;
    }


    /**
     * The dialog is dismissed before the index is reported.
     */
    @Override
    public void onClick(View v) {
        dismiss();
                if (onCompleListener != null) {
                    onCompleListener.onComple(maleBtn.isChecked() ? 1 : 0);
                }

    }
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
