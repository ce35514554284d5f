/*
 * Listens on the default EventBus while alive, receiving String actions on the main thread and
 * checking them against connection-complete and disconnection names.
 */
package com.drasara.ys20.app.monitor;

import androidx.lifecycle.ViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorNoBindViewModel extends ViewModel {
    public MonitorNoBindViewModel() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
        super.onCleared();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
        // Calling equals on the constant keeps a null action from throwing.
        if ("YS20connectcomplete".equals(action)) {//连接成功
        } else {
            if ("YS20broadcase.disconnection".equals(action)) {
            }
        }
    }


}
