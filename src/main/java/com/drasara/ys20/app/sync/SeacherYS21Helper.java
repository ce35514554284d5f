/*
 * Same as the YS20 helper: it builds the base helper and calls DataYS20Helper.getInstance with the
 * context.
 */
package com.drasara.ys20.app.sync;

import android.content.Context;

public class SeacherYS21Helper extends SeacherHelper {

    private static final String name = "DeviceInfo";

    public SeacherYS21Helper(Context mContext) {
        super(mContext);
        DataYS20Helper.getInstance(mContext);
    }

}
