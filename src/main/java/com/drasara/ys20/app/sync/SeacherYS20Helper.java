/*
 * Builds a SeacherHelper for the context and also calls DataYS20Helper.getInstance with that
 * context, discarding the result.
 */
package com.drasara.ys20.app.sync;

import android.content.Context;

public class SeacherYS20Helper extends SeacherHelper {

    private static final String name = "DeviceInfo";

    public SeacherYS20Helper(Context mContext) {
        super(mContext);
        DataYS20Helper.getInstance(mContext);
    }
}
