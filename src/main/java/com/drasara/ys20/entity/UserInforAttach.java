/*
 * Gives the app's version text by passing the context straight to AppUtil.getAppInfor.
 */
package com.drasara.ys20.entity;

import android.content.Context;

import com.drasara.ys20.utils.AppUtil;

/**
 * 用户附加信息（URL_USERINFOR_ATTACH）
 */
public class UserInforAttach {

    /**
     * 当前 app 的版本名
     */
    public static String getAppversions(Context context) {
        return AppUtil.getAppInfor(context);
    }
}
