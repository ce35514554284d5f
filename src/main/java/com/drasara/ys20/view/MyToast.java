package com.drasara.ys20.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Adds nothing to Toast; all behaviour is the platform's.
 */
public class MyToast extends Toast {

    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.  Usually your {@link android.app.Application}
     *                or {@link android.app.Activity} object.
     */
    public MyToast(Context context) {
        super(context);
    }
}
