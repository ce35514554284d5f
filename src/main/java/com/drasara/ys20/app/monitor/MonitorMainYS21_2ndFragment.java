/*
 * Shows live monitoring data from the activity-scoped MonitorMain2ViewModel and redraws when it
 * changes. Each MonitorMainEvent updates the snore count, posture label and color, breathing rate,
 * hypopnea and apnea counts, and elapsed time, and feeds both waveform views. The snore view is
 * told whether the count has just gone up by one. Power events re-read the stored battery level
 * into a colored percentage, and a data-clear event empties both waveform views. All observers are
 * tied to the view lifecycle.
 */
package com.drasara.ys20.app.monitor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseFragment;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.databinding.MonitorMainys212ndFragmentBinding;
import com.drasara.ys20.entity.EventBusPostPower;
import com.drasara.ys20.entity.MonitorMainEvent;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class MonitorMainYS21_2ndFragment extends BaseFragment {

    private MonitorMainys212ndFragmentBinding viewDataBinding;
    private MonitorMain2ViewModel dashboardViewModel;
    private DecimalFormat df = new DecimalFormat("00");
    /**
     * Last snore count seen, starting at 0, so an event whose count is one higher can be spotted.
     */
    private int snorecount = 0;
    private final String TAG = "MonitorMain2Fragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoping the ViewModel to the activity lets every fragment that asks the same activity
        // share one instance.
        dashboardViewModel = new ViewModelProvider(requireActivity()).get(MonitorMain2ViewModel.class);
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.monitor_mainys21_2nd_fragment, container, false);
        // The stored battery level is shown before any power event arrives.
        init();
        // Bound to the view lifecycle, so this callback stops when the fragment's view is
        // destroyed.
        dashboardViewModel.getmMonitor().observe(getViewLifecycleOwner(), new Observer<MonitorMainEvent>() {
            @Override
            public void onChanged(MonitorMainEvent monitorMainEvent) {
                // A detached fragment would throw on getResources(), so events that come in while
                // it is not added are dropped.
                if (!isAdded()) {
                    return;
                }
                viewDataBinding.score.setText("" + monitorMainEvent.getSnore_count());
                // If the posture lookup or color fetch throws, the trace is printed and the rest
                // of the update still runs.
                try {
                    // Codes 4, 5 and 6 each get their own label and color; any other code falls to
                    // the default label.
                    switch (monitorMainEvent.getPosture()) {
                        case 4://仰卧
                            viewDataBinding.posture.setText(R.string.yangwo);
                            viewDataBinding.posture.setTextColor(MonitorMainYS21_2ndFragment.this.getResources().getColor(R.color.green3));
                            break;
                        case 5:
                            viewDataBinding.posture.setText(R.string.zcw);
                            viewDataBinding.posture.setTextColor(MonitorMainYS21_2ndFragment.this.getResources().getColor(R.color.blue8));
                            break;
                        case 6://右侧卧
                            viewDataBinding.posture.setText(R.string.ycw);
                            viewDataBinding.posture.setTextColor(MonitorMainYS21_2ndFragment.this.getResources().getColor(R.color.candyPink2));
                            break;
                        default:
                            viewDataBinding.posture.setText(R.string.qita_postrue);
                            viewDataBinding.posture.setTextColor(MonitorMainYS21_2ndFragment.this.getResources().getColor(R.color.green4));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Zero or negative values show "-" so nothing is ever divided by zero.
                if (monitorMainEvent.getBreatheHz() <= 0) {
                    viewDataBinding.hxplText.setText("-");
                } else {
                    // 60 is divided by the value and truncated, e.g. 4 gives 15 and 7 gives 8.
                    viewDataBinding.hxplText.setText((int) (60.0F / monitorMainEvent.getBreatheHz()) + "");
                }
                viewDataBinding.ysdtqText.setText(monitorMainEvent.getHypopnea_count() + "");
                viewDataBinding.yshxztText.setText(monitorMainEvent.getApnea_count() + "");
                if (monitorMainEvent.getStart_Calendar() != null) {
                    // Elapsed whole seconds since the start time, e.g. 65000 ms gives 65 and shows
                    // "00:01:05".
                    long duration = (Calendar.getInstance().getTimeInMillis() - monitorMainEvent.getStart_Calendar().getTimeInMillis()) / 1000;
                    String hh = TimeUtils.getTime(duration);//00:01:05
                    viewDataBinding.timeText.setText(hh);
                }
                viewDataBinding.monitorview1.notifyChang(monitorMainEvent.getPressure_breathe());
                // If the previous count was 3, an event with 4 passes true; repeating 4, or
                // jumping to 6, passes false.
                if (monitorMainEvent.getSnore_count() == snorecount + 1) {
                    viewDataBinding.monitorview2.notifyChang(monitorMainEvent.getSnorefloat(), true);
                } else {
                    viewDataBinding.monitorview2.notifyChang(monitorMainEvent.getSnorefloat(), false);
                }
                snorecount = monitorMainEvent.getSnore_count();
                if (monitorMainEvent.getStart_Calendar() != null) {
                    long duration = (Calendar.getInstance().getTimeInMillis() - monitorMainEvent.getStart_Calendar().getTimeInMillis());
                    long duration2 = duration / 1000;
                    String hh = TimeUtils.getTime(duration2);//00:01:05
                    viewDataBinding.timeText.setText(hh);
                    // Logs the elapsed seconds once per whole minute, skipping the moment when no
                    // time has passed at all.
                    if (duration2 % 60 == 0){
                        long d2 = duration2;
                        if (duration != 0){
                            Log.i(TAG,"duration="+d2);
                        }
                    }
                }
            }
        });
        // Like the observer above, these observers stop when the fragment's view is destroyed.
        dashboardViewModel.getList().observe(getViewLifecycleOwner(), new Observer<List<Float>>() {
            @Override
            public void onChanged(List<Float> floats) {//数据更新,直接在这里更新Ui
                viewDataBinding.monitorview1.notifyChang(floats);
            }
        });
        dashboardViewModel.getPwerMutableLiveData().observe(getViewLifecycleOwner(), new Observer<EventBusPostPower>() {
            @Override
            public void onChanged(EventBusPostPower eventBusPostPower) {
                // The event payload is not read; the level is taken again from stored device
                // preferences.
                setPower();
            }
        });
        dashboardViewModel.getTime().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
            }
        });
        dashboardViewModel.getDataClear().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only true clears the views; a false value leaves the waveforms as they are.
                if (aBoolean) {
                    Log.i(TAG, "DataClear()");
                    viewDataBinding.monitorview1.clearData();
                    viewDataBinding.monitorview2.clearData();
                }
            }
        });
        // Top padding is set to CurrentApp.notifySafeHeight.
        viewDataBinding.getRoot().setPadding(0, CurrentApp.notifySafeHeight, 0, 0);
        return viewDataBinding.getRoot();
    }

    private void init() {
        setPower();
    }

    private void setPower() {
        // The bound device type picks which stored power value is read.
        int deviceType = SharedPreferences_device.getBindDeviceType(mContext);
        int power = SharedPreferences_device.getBindDevicePower(getContext(), deviceType);
        // Levels below 10 turn red, 10 to 49 orange, and 50 or more green; for example -5 shows
        // "0%" in red and 120 shows "100%" in green.
        if (power < 10) {
            if (power < 0) {
                power = 0;
            }
            viewDataBinding.powertext.setTextColor(getResources().getColor(R.color.red11));
        } else {
            if (power < 50) {
                viewDataBinding.powertext.setTextColor(getResources().getColor(R.color.orange12));
            } else {
                if (power > 100) {
                    power = 100;
                }
                viewDataBinding.powertext.setTextColor(getResources().getColor(R.color.green9));
            }
        }
        viewDataBinding.powertext.setText(power + "%");
    }
}
