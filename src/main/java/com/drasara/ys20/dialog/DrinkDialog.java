/*
 * A bottom wheel picker over a list of strings supplied by the caller, preselected to a given
 * value. A click routed to onClick dismisses it and reports the selected index and value.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.view.WheelView;

import java.util.List;

public class DrinkDialog extends WiterBottomDialog {
    private String value;
    private List<String> list;
    private WheelView mWheelView;
    private OnCompleListener onCompleListener;

    public DrinkDialog(Context context, OnCompleListener onCompleListener, List<String> list, String value) {
        super(context);
        this.onCompleListener = onCompleListener;
        this.value = value;
        // Keeps the caller's list reference; setView hands that same reference to the wheel.
        this.list = list;
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.drinkdialog,null);
        mWheelView = (WheelView) view.findViewById(R.id.wheelviewheight);
        mWheelView.setOffset(2);
        // The list is used as passed in, so the value given should be one of its items.
        mWheelView.setItems(list);
        mWheelView.setValue(value);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismiss happens before the listener runs; both arguments are read from the wheel at that
        // moment.
        this.dismiss();
        if (onCompleListener!=null)
            onCompleListener.onComple(mWheelView.getSeletedIndex(),mWheelView.getSeletedValue());
    }

    public static interface OnCompleListener{
        public void onComple(int i,String value);
    }
}
