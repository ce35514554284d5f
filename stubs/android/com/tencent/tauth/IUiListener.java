// Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves; written from this app's
// callers. The answer to a QQ sign-in or user-info call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
