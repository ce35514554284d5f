/*
 * A bottom dialog with a year wheel and a month wheel, preselected from the strings given to the
 * constructor. Any click routed to onClick dismisses the dialog and passes the two selected
 * strings to OnCompleListener.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.view.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;

//出生年月选择框
public class BirthDialog extends WiterBottomDialog {
    private WheelView mWheelView;
    private WheelView mWheelViewMonth;
    private OnCompleListener onCompleListener;
    private int index =2;
    private String year;
    private String month;

    public BirthDialog(Context context, OnCompleListener onCompleListener, String year, String month) {
        super(context);
        this.onCompleListener = onCompleListener;
        this.year = year;
        this.month = month;
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.birthdialog,null);
        mWheelViewMonth = (WheelView) view.findViewById(R.id.wheelviewmonth);
        mWheelViewMonth.setOffset(2);
        mWheelView = (WheelView) view.findViewById(R.id.wheelviewyear);
        mWheelView.setOffset(2);
        ArrayList<String> list = new ArrayList<String>();
        // Years 1900 to 2017 inclusive, 118 items, as plain numbers without padding.
        for (int i = 1900; i <=2017; i++)
        list.add(""+i);
        mWheelView.setItems(list);
        // String concatenation turns a null year into the text "null", which matches no item.
        mWheelView.setValue(""+year);
        ArrayList<String> list2 = new ArrayList<String>();
        // Pads to two digits: 3 becomes "03", so a month passed as "3" matches no item.
        DecimalFormat format = new DecimalFormat("00");
        for (int i = 1; i <=12; i++)
         list2.add(format.format(i));
        mWheelViewMonth.setItems(list2);
        mWheelViewMonth.setValue(""+month);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the listener runs while the dialog is already closing.
        this.dismiss();
        if (onCompleListener!=null)
            onCompleListener.onComple(mWheelView.getSeletedValue(),mWheelViewMonth.getSeletedValue());
    }

    public  interface OnCompleListener {
        void onComple(String year,String mohth);
    }


}
