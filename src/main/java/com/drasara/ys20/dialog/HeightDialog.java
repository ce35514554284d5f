/*
 * A bottom dialog with one wheel of heights, preselected from a string. When a click reaches
 * onClick, the dialog is dismissed and the selected height goes back to the listener as a string.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.view.WheelView;

import java.util.ArrayList;

//身高选择框
public class HeightDialog extends WiterBottomDialog {
    private String height;
    WheelView mWheelViewheight;
    OnCompleListener onCompleListener;

    public HeightDialog(Context context, OnCompleListener onCompleListener, String height) {
        super(context);
        this.onCompleListener = onCompleListener;
        this.height = height;
    }

    @Override
    protected View setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.heightdialog,null);
        mWheelViewheight = (WheelView) view.findViewById(R.id.wheelviewheight);
        mWheelViewheight.setOffset(2);
        ArrayList<String> list = new ArrayList<String>();
        // 30 to 270 inclusive, 241 items, as plain integers. The height passed in must use the
        // same form, e.g. "170" rather than "170cm" or "170.0".
        for (int i = 30; i <=270; i++) {
            list.add(""+i);
        }
        mWheelViewheight.setItems(list);
        mWheelViewheight.setValue(height);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, then the listener gets the wheel's selected text.
        this.dismiss();
        if (onCompleListener!=null)
            onCompleListener.onComple(mWheelViewheight.getSeletedValue());
    }

    public static interface OnCompleListener{
        public void onComple(String height);
    }
}
