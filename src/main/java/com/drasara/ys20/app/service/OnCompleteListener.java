/*
 * No-argument callback that each repair task calls when its run finishes.
 */
package com.drasara.ys20.app.service;

public interface OnCompleteListener {
    public void OnComplete();
}
