/*
 * Turns one localized string resource into text with two clickable, coloured ranges and installs
 * it on a TextView. The first range opens RegistPolicyActivity and the second opens
 * PrivacyPolicyActivity. setTextLink asks getIndexOflanguage for the character bounds of both
 * ranges. Those bounds depend on the language code from AppUtil.getLanguage2, so they must be kept
 * in step with each translation of R.string.wyydbtyyhxy.
 */
package com.drasara.ys20.app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drasara.ys20.R;
import com.drasara.ys20.app.me.PrivacyPolicyActivity;
import com.drasara.ys20.utils.AppUtil;

public final class TextLinkUtils {
    public static void setTextLink(final Context mContext, TextView yhxyText){
        //设置可点击的字符串
        SpannableString clickString = new SpannableString(mContext.getString(R.string.wyydbtyyhxy));
        // Start and end of the first range are in [0] and [1], those of the second in [2] and [3],
        // with exclusive ends; the default {23,39,44,58} marks characters 23 through 38 and 44
        // through 57.
        int[] intArray = getIndexOflanguage(mContext);
        //控制字符串颜色
        clickString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue1)), intArray[0], intArray[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //控制字符串下划线
        clickString.setSpan(new UnderlineSpan(), intArray[0], intArray[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //实现点击跳转
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mContext.startActivity(new Intent(mContext, RegistPolicyActivity.class));
            }
        }, intArray[0], intArray[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        // The second range gets colour and a click but, unlike the first, no UnderlineSpan.
        clickString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue1)), intArray[2], intArray[3], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //实现点击跳转
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mContext.startActivity(new Intent(mContext, PrivacyPolicyActivity.class));
            }
        }, intArray[2], intArray[3], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        //将点击字符串设置到文本中
        yhxyText.setText(clickString);
        //设置点击后背景颜色
        yhxyText.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans; the
        // transparent highlight hides the pressed background.
        yhxyText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Codes 2 and 5 share one set of offsets, and any code not listed falls to the default; an end
     * offset past the string's length makes setSpan throw.
     */
    private static int[] getIndexOflanguage(Context context) {
        int language = AppUtil.getLanguage2(context);
        switch (language){
            case 2:
            case 5:
                return new int[]{12,18,19,25};
            case 3:
                return new int[]{14, 20, 21, 33};
            case 4:
                return new int[]{0, 6, 9, 19};
            case 6:
                return new int[]{21,41,47,71};
            case 8:
                return new int[]{23,52,54,83};
            default:
                return new int[]{23,39,44,58};
        }
    }
}
