/*
 * Turns EventBus posts into LiveData for the monitor screen. The model registers with the default
 * bus in its constructor and unregisters in onCleared, and every @Subscribe handler runs on the
 * main thread. Float and Integer samples build rolling windows, and MonitorMainEvent and
 * EventBusPostPower objects are forwarded unchanged. The string "YS20monitor.dataclear" raises
 * dataClear.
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

public class MonitorMain2ViewModel extends ViewModel {

    private MutableLiveData<List<Float>> list ;
    private MutableLiveData<List<Float>> listSnore ;
    private MutableLiveData<MonitorMainEvent> mMonitor;
    private MutableLiveData<EventBusPostPower> powerMutableLiveData;
    private MutableLiveData<Long> time;
    private MutableLiveData<Boolean> dataClear;

    private long time1;
    public MonitorMain2ViewModel() {

        list = new MutableLiveData<>();
        listSnore = new MutableLiveData<>();
        EventBus.getDefault().register(this);
        mMonitor = new MutableLiveData<MonitorMainEvent>();
        powerMutableLiveData = new MutableLiveData<>();
        time = new MutableLiveData<>();
        dataClear=new MutableLiveData<>();
    }
    /**
     * Appends the absolute value to the list in place. Because the size is checked before adding,
     * the window grows to 101 entries and then stays there: at 101, the oldest entry is dropped
     * and a new one added. Reposting the same list object still notifies observers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Float i) {
        if (list.getValue() == null) {
            list.setValue(new ArrayList<Float>());
        }

        Float a = Math.abs(i);
        if (list.getValue().size() > 100) {
            list.getValue().remove(0);
            list.getValue().add(a);
        } else
            list.getValue().add(a);

        list.postValue(list.getValue());
    }
    /**
     * Works the same as the Float window, but takes absolute Integer samples, stores them as
     * Floats in listSnore and also caps the window at 101 entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer i) {
        if (listSnore.getValue() == null) {
            listSnore.setValue(new ArrayList<Float>());
        }

        Integer a = Math.abs(i);
        if (listSnore.getValue().size() > 100) {
            listSnore.getValue().remove(0);
            listSnore.getValue().add(Float.valueOf(a));
        } else
            listSnore.getValue().add(Float.valueOf(a));

        listSnore.postValue(listSnore.getValue());
    }


    /**
     * postValue queues delivery even on the main thread. If two events arrive before dispatch,
     * observers see only the later one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MonitorMainEvent monitorEvent) {
        mMonitor.postValue(monitorEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusPostPower power) {
        powerMutableLiveData.postValue(power);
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

    /**
     * Unregisters so that the bus stops delivering to the model and stops holding it after it is
     * cleared.
     */
    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
        super.onCleared();
    }


    /**
     * 收到清除数据的消息时通知界面清空波形
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String s) {
        if(s.equals("YS20monitor.dataclear"))
            dataClear.postValue(true);
    }
}
