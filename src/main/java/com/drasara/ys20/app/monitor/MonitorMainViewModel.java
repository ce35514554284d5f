/*
 * Bridges EventBus posts into LiveData for the monitor screen: the constructor registers with the
 * default EventBus and onCleared unregisters, so each instance receives matching posts only while
 * it is alive. Float and Integer posts are turned into rolling lists of absolute values,
 * MonitorMainEvent and EventBusPostPower posts are forwarded as they arrive, and one string action
 * raises the data-clear flag. The getters hand these LiveData objects to the UI, and every
 * subscriber runs on the main thread.
 */
package com.drasara.ys20.app.monitor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drasara.ys20.entity.EventBusPostPower;
import com.drasara.ys20.entity.MonitorMainEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorMainViewModel extends ViewModel {
    private MutableLiveData<MonitorMainEvent> mMonitor;
    private MutableLiveData<Long> time;
    private MutableLiveData<Boolean> dataClear;
    /**
     * Holds the absolute values of Float posts, capped at 101 entries; it starts empty and is
     * filled in on the first post.
     */
    private MutableLiveData<List<Float>> list = new MutableLiveData<>();//定义数据源
    private MutableLiveData<List<Float>> listSnore = new MutableLiveData<>();
    private MutableLiveData<EventBusPostPower> powerMutableLiveData;
    private long time1;

    public MonitorMainViewModel() {
        EventBus.getDefault().register(this);
        mMonitor = new MutableLiveData<>();
        powerMutableLiveData = new MutableLiveData<>();
        time = new MutableLiveData<>();
        dataClear = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
        super.onCleared();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Float mess) {
        // The list is created on the first sample, and setValue is allowed here because the
        // subscriber runs on the main thread.
        if (list.getValue() == null) {
            list.setValue(new ArrayList<Float>());
        }
        Float mess1 = Math.abs(mess);
        // The check is size > 100, so the list grows to 101 entries, and after that each new
        // sample drops index 0 and appends, keeping 101.
        if (list.getValue().size() > 100) {
            list.getValue().remove(0);
            list.getValue().add(mess1);
        } else {
            list.getValue().add(mess1);
        }
        // The same list object is posted again, so observers see it changed in place rather than
        // receiving a copy.
        list.postValue(list.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer mess) {
        if (listSnore.getValue() == null) {
            listSnore.setValue(new ArrayList<Float>());
        }
        // Math.abs turns -3 into 3, stored as 3.0f, but Integer.MIN_VALUE stays negative because
        // its absolute value overflows int.
        Integer mess1 = Math.abs(mess);
        if (listSnore.getValue().size() > 100) {
            listSnore.getValue().remove(0);
            listSnore.getValue().add((float) mess1);
        } else {
            listSnore.getValue().add((float) mess1);
        }
        listSnore.postValue(listSnore.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MonitorMainEvent mess) {
        mMonitor.postValue(mess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusPostPower mess) {
        powerMutableLiveData.postValue(mess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final String action) {
        // Only this exact action string sets the flag; any other string is ignored.
        if (action.equals("YS20monitor.dataclear")) {
            dataClear.postValue(true);
        }
    }

    public MutableLiveData<MonitorMainEvent> getmMonitor() {
        return mMonitor;
    }

    public MutableLiveData<Long> getTime() {
        return time;
    }

    public MutableLiveData<Boolean> getDataClear() {
        return dataClear;
    }

    public MutableLiveData<EventBusPostPower> getPwerMutableLiveData() {
        return powerMutableLiveData;
    }

    public LiveData<List<Float>> getList() {
        return list;
    }

    public LiveData<List<Float>> getListSnore() {
        return listSnore;
    }
}
