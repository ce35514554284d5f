// Stand-in for the XXPermissions library (com.hjq.permissions), which no registry serves; written
// from this app's callers. The answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The permissions held after the request; all is true when every requested one is held.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * The permissions refused; never is true when the system will no longer ask for one of them.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
