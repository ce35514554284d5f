/*
 * A broadcast receiver that lazily fetches and caches the NotificationManager on each broadcast
 * and then reads the intent's extras without acting on them. Its two private handlers have empty
 * bodies, so no notification or message is processed.
 */
package com.drasara.ys20.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drasara.ys20.entity.Notify;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "TalkReceiver";
    private NotificationManager nm;
    private Notify notify;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        intent.getExtras();
    }


    private void processCustomMessage(Context context, Bundle bundle) {
    }


    private void receivingNotification(Context context, Bundle bundle) {
    }
}
