/*
 * Implements the Displayimpl helpers over one Context: short toasts through MyToast, unchecked
 * generic view lookup, and a back-style title whose left button finishes the Activity.
 * setTitleStyle sets the title text first and then shows the left button. The button, click and
 * guide methods of the interface have empty bodies here.
 */
package com.drasara.ys20.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drasara.ys20.R;
import com.drasara.ys20.view.MyToast;

/**
 * View helper bound to one Context. f(int) and setTitleStyle cast it to Activity, so they require
 * an Activity whose layout has R.id.btn_left and R.id.text_title.
 */
public class DisplayBase implements Displayimpl {


    protected View Rtitle_bar;//The default title
    private TextView tv_Title;

    public Button btn_Left;
    public Button btn_Right;
    Context mContext;

    public DisplayBase(Context mcontext) {
        mContext = mcontext;
    }

    @Override
    public void showText(String s) {
        MyToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showText(int resid) {
        MyToast.makeText(mContext, mContext.getResources().getString(resid), Toast.LENGTH_SHORT).show();
    }

    @Override
    public <T> T f(int id) {
        // Unchecked cast: T is inferred from the caller's target, so a wrong type fails with
        // ClassCastException at the caller's assignment.
        return (T) ((Activity) mContext).findViewById(id);
    }

    @Override
    public <T> T f(View view, int id) {
        return (T) view.findViewById(id);
    }


    /**
     * Trace of the call order: on the first call btn_Left is still null, so setTitleContent skips
     * it, and setLeftBtnShow then finds and shows the button. On a later call, setTitleContent
     * hides the already visible left button, and setLeftBtnShow makes it visible again. The click
     * listener set last finishes the Activity when the context is one.
     */
    @Override
    public void setTitleStyle(int title) {
        setTitleContent(title);
        setLeftBtnShow();
        btn_Left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }


        });
    }

    @Override
    public void setLeftBtn(Drawable drawable, String Content) {

    }

    @Override
    public void setRightBtn(Drawable drawable, String Content) {

    }

    /**
     * Set title
     *
     */
    protected final void setTitleContent(int title) {
        setTitleContent(mContext.getResources().getString(title));
    }



    /**
     * Hides at most one button: the left one if it is visible, otherwise the right one if it is
     * visible.
     */
    protected final void setTitleContent(CharSequence title) {
        tv_Title = f(R.id.text_title);
        tv_Title.setText(title);
        if (btn_Left != null && btn_Left.getVisibility() == View.VISIBLE) {
            btn_Left.setVisibility(View.INVISIBLE);
        } else if (btn_Right != null&&btn_Right.getVisibility() == View.VISIBLE) {
            btn_Right.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Looks the button up again and caches it in btn_Left, which setTitleStyle needs to attach its
     * listener.
     */
    private void setLeftBtnShow() {
        btn_Left =  f(R.id.btn_left);
        if (btn_Left.getVisibility() != View.VISIBLE) {
            btn_Left.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeftBtnOnCkick(View v) {

    }

    @Override
    public void onRightBtnOnCkick(View v) {

    }

    @Override
    public void showGuid(int id) {

    }



}
