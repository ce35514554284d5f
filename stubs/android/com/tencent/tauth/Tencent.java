// Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves; written from this app's
// callers. The QQ sign-in service is not reachable from here, so login answers with an error; the
// session token is kept as the SDK keeps it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final QQToken token = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Sign-in goes through the QQ app; without it, or without its service, the listener gets an
     * error at once. Returns that error's code.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        UiError error;
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            error = new UiError(-1, "QQ sign-in service not reachable", "scope " + scope);
        } catch (PackageManager.NameNotFoundException e) {
            error = new UiError(-1, "QQ is not installed", QQ_PACKAGE);
        }
        listener.onError(error);
        return error.errorCode;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    /**
     * No QQ screen is ever started, so no activity result belongs to QQ.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
