/*
 * The same two-button dialog as Alterdialog, except that setView inflates the alterdialog2 layout
 * and the listener interface takes an Alterdialog2. Presses on btn_left and btn_right1 go through
 * onClick to the listener set with setListener, and the chaining setters return this.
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

public class Alterdialog2 extends WiterBaseDialog {

    private int textId;
    private Context context;
    private OnClickListener onClickListener;

    public Alterdialog2(Context context, int themeResId){
        super(context, themeResId);
        init(context);
    }

    public Alterdialog2(Context context){
        super(context);
        init(context);
    }
    protected Alterdialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }
    private Button leftBtn;
    private Button rightBtn;

    public Alterdialog2 setText(int textId){
        this.textId = textId;
        return this;
    }

    /**
     * onClick reads the listener at press time, so it can be set before or after showing; with
     * null, presses do nothing.
     */
    public Alterdialog2 setListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        return this;
    }


    private void init(Context context){
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private TextView messgeText;



    @Override
    protected View setView(Context context) {
        // The alterdialog2 layout must contain btn_left and btn_right1, or setOnClickListener is
        // called on null.
        View view = LayoutInflater.from(context).inflate(R.layout.alterdialog2,null);
        view.findViewById(R.id.btn_left).setOnClickListener(this);
        view.findViewById(R.id.btn_right1).setOnClickListener(this);
        messgeText = (TextView) view.findViewById(R.id.messge);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                // The dialog stays open; the callback gets it and decides whether to dismiss.
                if(onClickListener!=null)onClickListener.onLeftClick(this,v);
                break;
            case R.id.btn_right1:
                if(onClickListener!=null)onClickListener.onRightClick(this,v);
                break;

        }
    }
    /**
     * Both methods receive the dialog and the button view that was pressed.
     */
    public interface OnClickListener{
         void onLeftClick(Alterdialog2 dialog, View v);
         void onRightClick(Alterdialog2 dialog, View v);

    }
}
