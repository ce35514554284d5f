// Stand-in for the QQ SDK (com.tencent.connect), which no registry serves; written from this app's
// callers. The QQ user-info service is not reachable from here, so it answers with an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(token.isSessionValid()
                ? new UiError(-1, "QQ user info service not reachable", "openid " + token.getOpenId())
                : new UiError(-1, "QQ session not valid", "sign in first"));
    }
}
