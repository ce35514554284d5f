package com.drasara.ys20.dialog;

import com.drasara.ys20.R;

/***
 * 监测时长不足1小时的提示弹窗
 * The sync helpers start it with FLAG_ACTIVITY_NEW_TASK, in place of the completion events, when a
 * session lasted less than an hour. Laid out and closed as WiterCheckErrorDialog.
 */
public class WiterLowDuration2Dialog extends WiterCheckErrorDialog {

    @Override
    protected int contentLayout() {
        return R.layout.witerlowduration2dialog;
    }
}
