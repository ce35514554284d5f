/*
 * Callback pair through which each upload step hands itself back to the service; the service
 * treats a failure exactly like a completion.
 */
package com.drasara.ys20.app.upload;

public interface OnUploadStatuListener {

    void OnFaild(Runnable run);

    void OnComplete(Runnable run);

}
