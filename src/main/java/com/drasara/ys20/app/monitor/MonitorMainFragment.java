/*
 * Shows a live monitoring session with the same fields as the MonitorMain2 screen, backed by the
 * activity-scoped MonitorMainViewModel. Observers tied to the view lifecycle update the snore
 * count, posture, breathing rate, hypopnea and apnea counts and elapsed time from each
 * MonitorMainEvent. The same observers feed monitorview1 the breathing sample alone and feed
 * monitorview2 the snore sample, marked when the count rose by exactly one. Battery events reread
 * the stored level, and a clear signal empties both waveforms. This screen has no periodic
 * waveform reset.
 */
package com.drasara.ys20.app.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseFragment;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.databinding.MonitorMainFragmentBinding;
import com.drasara.ys20.entity.EventBusPostPower;
import com.drasara.ys20.entity.MonitorMainEvent;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 开始监测的界面
 *
 */
public class MonitorMainFragment extends BaseFragment {

    private MonitorMainViewModel dashboardViewModel;
    private MonitorMainFragmentBinding viewDataBinding;
    private DecimalFormat df = new DecimalFormat("00");
    /**
     * Holds the previous event's snore count, so a one-step rise can be detected.
     */
    private int snorecount=0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The model comes from the activity's ViewModelProvider, so its LiveData and bus
        // registration survive this fragment's view being recreated.
        dashboardViewModel =
                new ViewModelProvider(requireActivity()).get(MonitorMainViewModel.class);
        viewDataBinding = DataBindingUtil.inflate(inflater,
                R.layout.monitor_main_fragment, container, false);

        init();
        // This observer is tied to the view lifecycle. The isAdded check drops events that
        // arrive after the fragment is detached.
        dashboardViewModel.getmMonitor().observe(getViewLifecycleOwner(), new Observer<MonitorMainEvent>() {
            @Override
            public void onChanged(MonitorMainEvent s) {
                if(!isAdded()) return;
                viewDataBinding.score.setText(s.getSnore_count()+"");//打鼾次数
                try {
                    // Codes 4, 5 and 6 map to their own labels and colors. Everything else falls
                    // to the default label in green4.
                    switch (s.getPosture()) {
                        case 4://仰卧
                            viewDataBinding.posture.setText(R.string.yangwo);
                            viewDataBinding.posture.setTextColor(getResources().getColor(R.color.green3));
                            break;
                        case 5:
                            viewDataBinding.posture.setText(R.string.zcw);
                            viewDataBinding.posture.setTextColor(getResources().getColor(R.color.blue8));
                            break;
                        case 6:
                            viewDataBinding.posture.setText(R.string.ycw);
                            viewDataBinding.posture.setTextColor(getResources().getColor(R.color.candyPink2));
                            break;
                        default:
                            viewDataBinding.posture.setText(R.string.qita_postrue);
                            viewDataBinding.posture.setTextColor(getResources().getColor(R.color.green4));
                            break;
                    }
                }catch (Exception e){e.printStackTrace();}
                // Shows 60 / getBreatheHz as an int, so 5 gives "12". Zero or below shows "-" and
                // never reaches the division.
                if (s.getBreatheHz()<=0){
                    viewDataBinding.hxplText.setText("-");
                }else
                    viewDataBinding.hxplText.setText((int) (60/s.getBreatheHz())+"");//呼吸频率
                viewDataBinding.ysdtqText.setText(s.getHypopnea_count()+"");
                viewDataBinding.yshxztText.setText(s.getApnea_count()+"");//睡眠呼吸暂停
                if (s.getStart_Calendar()!=null){
                    // The difference between now and the session start, in milliseconds, divided
                    // by 1000. The result is seconds, not minutes.
                    long minute=(Calendar.getInstance().getTimeInMillis()-s.getStart_Calendar().getTimeInMillis())/1000;
                    String time=TimeUtils.getTime(minute);
                    viewDataBinding.timeText.setText(time);
                }

                //气压波动图 ------
                viewDataBinding.monitorview1.notifyChang(s.getBreathe());
                //打鼾波动图
                if (s.getSnore_count()==(snorecount+1))
                    viewDataBinding.monitorview2.notifyChang(s.getSnorefloat(),true);
                else
                    viewDataBinding.monitorview2.notifyChang(s.getSnorefloat(),false);
                // Remembered for the next event. Only a count of exactly snorecount + 1 is drawn
                // as a new snore; jumps or resets are drawn unmarked.
                snorecount=s.getSnore_count();
            }
        });
        // Each update passes the whole rolling list of absolute samples, up to 101 entries, to
        // monitorview1.
        dashboardViewModel.getList().observe(getViewLifecycleOwner(), new Observer<List<Float>>() {
            @Override
            public void onChanged(List<Float> list) {

                viewDataBinding.monitorview1.notifyChang(list);
            }
        });

        // The event object is not read. setPower takes the level from stored preferences.
        dashboardViewModel.getPwerMutableLiveData().observe(getViewLifecycleOwner(), new Observer<EventBusPostPower>() {
            @Override
            public void onChanged(EventBusPostPower list) {
                setPower();


            }
        });
        dashboardViewModel.getTime().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {

            }
        });

        // Clears both waveforms only when the posted value is true.
        dashboardViewModel.getDataClear().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean){
                    viewDataBinding.monitorview1.clearData();
                    viewDataBinding.monitorview2.clearData();
                }
            }
        });
        // Pushes the content down by CurrentApp.notifySafeHeight.
        viewDataBinding.getRoot().setPadding(0,CurrentApp.notifySafeHeight,0,0);
        return viewDataBinding.getRoot();
    }

    private void init() {
        setPower();
    }

    /**
     * 显示电池电量
     */
    private void setPower() {
        // The level below 10 shows red and is raised to 0 if negative, 10–49 shows orange, and 50
        // or more shows green and is capped at 100. For example, 47 shows "47%" in orange.
        int type = SharedPreferences_device.getBindDeviceType(mContext);
        int power = SharedPreferences_device.getBindDevicePower(getContext(), type);
        if (power < 10) {
            if(power<0){
                power=0;
            }
            viewDataBinding.powertext.setTextColor(getResources().getColor(R.color.red11));
        } else if (power < 50) {
            viewDataBinding.powertext.setTextColor(getResources().getColor(R.color.orange12));
        } else {
            if(power>100){
                power=100;
            }
            viewDataBinding.powertext.setTextColor(getResources().getColor(R.color.green9));
        }
        viewDataBinding.powertext.setText(power + "%");
    }
}
