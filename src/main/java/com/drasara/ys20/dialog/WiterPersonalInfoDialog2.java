/*
 * Shows a personal-information notice whose body text holds two clickable, bold phrases, with a
 * left and a right button below. setView, called when the base dialog builds its content, loads
 * the localized string, asks getIndexOflanguage for the start and end of both phrases and attaches
 * a bold style and a click span to each range. Taps on the phrases call onClickYHXY or onClickYSTK
 * on the listener given to the first constructor; the right button calls onClick with the dialog
 * before dismissing, the left one just dismisses.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drasara.ys20.R;
import com.drasara.ys20.utils.AppUtil;

/**
 * 自定义个人信息申明Dialog
 */


public class WiterPersonalInfoDialog2 extends WiterBaseDialog {
    private Context context;
    private onClickListener onClickListener;

    /**
     * Only this constructor sets the listener; dialogs made with the other two leave it null, so
     * phrase taps do nothing and the buttons only dismiss.
     */
    public WiterPersonalInfoDialog2(Context context, WiterPersonalInfoDialog2.onClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        init(context);
    }

    public WiterPersonalInfoDialog2(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected WiterPersonalInfoDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context){
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View setView(final Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.witerpersonalinfodialog,null);

        TextView text = (TextView) view.findViewById(R.id.text2);

        SpannableString spannableString = new SpannableString(mContext.getString(R.string.qcfydbljyhxy));
        //监听
        int[] indexs = getIndexOflanguage(mContext);

        // Each range is start inclusive and end exclusive, and both pairs must fit within the
        // localized string's length, otherwise setSpan throws.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),indexs[0],indexs[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClickListener != null) {
                    onClickListener.onClickYHXY();
                }

            }
        };
        spannableString.setSpan(span, indexs[0], indexs[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //监听
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),indexs[2],indexs[3], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClickListener != null) {
                    onClickListener.onClickYSTK();
                }
            }
        };
        spannableString.setSpan(span2, indexs[2],indexs[3], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // After the text is set, a highlight colour of 0, which is fully transparent, keeps a
        // pressed phrase from being tinted.
        text.setText(spannableString);
        //设置后TextView就会显示超链接样式，并且可以点击超链接
        text.setHighlightColor(0);
        text.setMovementMethod(LinkMovementMethod.getInstance());



        view.findViewById(R.id.btn_left).setOnClickListener(this);
        view.findViewById(R.id.btn_right1).setOnClickListener(this);


        return view;

    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog; only the right one reports to the listener first, so the
        // listener runs while the dialog is still showing.
        switch (v.getId()){
            case R.id.btn_left:
                this.dismiss();
                break;
            case R.id.btn_right1:
                if (onClickListener != null) {
                    onClickListener.onClick(this);
                }
                this.dismiss();
                break;
        }
    }

    public interface onClickListener{
        void onClick(WiterPersonalInfoDialog2 dialog);
        void onClickYHXY();
        void onClickYSTK();
    }

    // 按语言返回两段可点击文字在字符串中的起止下标
    private int[] getIndexOflanguage(Context mContext){
        int language = AppUtil.getLanguage2(mContext);

        // Default ranges for any language code not listed below: characters 37 to 52 and 57 to 73.
        // For example, code 4 gives 0 to 10 and 12 to 23, so the first phrase is 11 characters and
        // the second 12; codes 2 and 5 share one pair of ranges.
        int[] indexs = {37,53,57,74};

        switch (language){
            case 2:
            case 5:
                indexs[0] = 8;
                indexs[1] = 14;
                indexs[2] = 15;
                indexs[3] = 21;
                break;
            case 3:
                indexs[0] = 0;
                indexs[1] = 8;
                indexs[2] = 9;
                indexs[3] = 21;
                break;
            case 4:
                indexs[0] = 0;
                indexs[1] = 11;
                indexs[2] = 12;
                indexs[3] = 24;
                break;
            case 6:
                indexs[0] = 19;
                indexs[1] = 39;
                indexs[2] = 45;
                indexs[3] = 69;
                break;
            case 8:
                indexs[0] = 31;
                indexs[1] = 60;
                indexs[2] = 63;
                indexs[3] = 92;
                break;
        }

        return indexs;
    }
}
