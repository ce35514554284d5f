/*
 * Bottom dialog with a wheel of whole weights from 5 to 750. setView fills the wheel and
 * preselects the integer part of the given weight string. onClick dismisses the dialog and returns
 * the wheel's selected value as a string.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WeightDialog extends WiterBottomDialog{
    OnCompleListener onCompleListener;
    WheelView mWheelViewweight;
    private  String weight;

    public interface OnCompleListener{
        void onComple(String weight);
    }

    public WeightDialog(Context context, OnCompleListener onCompleListener, String weight) {
        super(context);
        this.onCompleListener = onCompleListener;
        this.weight=weight;
    }

    @Override
    protected View setView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.weightdialog, null);
        mWheelViewweight = (WheelView) rootView.findViewById(R.id.wheelviewweight);
        mWheelViewweight.setOffset(2);
        List<String> list=new ArrayList<>();
        // 746 entries, 5 through 750 inclusive, as plain decimal strings.
        for(int i=5;i<=750;i++){
            list.add(""+i);
             }
        mWheelViewweight.setItems(list);
        // Keeps only the part before the first dot, so "72.5" selects "72".
        mWheelViewweight.setValue(weight.split("\\.")[0]);
        return rootView;
    }


    @Override
    public void onClick(View v) {
        dismiss();
                if (onCompleListener != null)
                    onCompleListener.onComple(mWheelViewweight.getSeletedValue());
    }

}
