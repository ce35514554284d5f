/*
 * Shows live monitoring readings on one screen. It shares a view model with its host activity, and
 * each new monitoring event from that model rewrites the snore count, posture label and colour,
 * two longest durations, breathing rate, event counts, elapsed time and two waveform views. A list
 * observer also feeds the first waveform view. A power observer ignores the value it is sent and
 * re-reads the stored battery level through setPower. setPower writes to the binding, so init can
 * only run after the layout is inflated.
 */
package com.drasara.ys20.app.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseFragment;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.databinding.MonitorMainFragment1Binding;
import com.drasara.ys20.entity.EventBusPostPower;
import com.drasara.ys20.entity.MonitorMainEvent;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class MonitorMainFragment1 extends BaseFragment {

    DecimalFormat df = new DecimalFormat("00");
    private MonitorMainViewModel dashboardViewModel;
    MonitorMainFragment1Binding viewDataBinding;
    private TextView postureText;
    private TextView powertext;
    private TextView scoretext;
    private TextView ysdtqText;
    private TextView yshxztText;
    private TextView hxplText;
    private TextView timeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoping the provider to requireActivity means every fragment of the same activity that
        // asks for MonitorMainViewModel gets this same instance.
        dashboardViewModel =
                new ViewModelProvider(requireActivity()).get(MonitorMainViewModel.class);
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.monitor_main_fragment1, container, false);
        // Must follow the inflate call, because setPower writes to viewDataBinding.powertext and
        // would fail on a null binding.
        init();

        // Tying the observer to the view lifecycle stops updates once the view is destroyed, so
        // the binding is never touched after that.
        dashboardViewModel.getmMonitor().observe(getViewLifecycleOwner(), new Observer<MonitorMainEvent>() {
            @Override
            public void onChanged(@Nullable MonitorMainEvent monitorMainEvent) {
                viewDataBinding.score.setText(monitorMainEvent.getSnore_count() + "");
                try {
                    // Only posture codes 4, 5 and 6 get their own label and colour; any other
                    // code, including 0, falls to the default label.
                    switch (monitorMainEvent.getPosture()) {
                        case 4:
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

                    // Each maximum duration is multiplied by 0.4 and truncated before formatting,
                    // e.g. 50 becomes 20. Inside the try, a failure here is only printed and the
                    // rest of the update still runs.
                    viewDataBinding.zgsc2Text.setText(TimeUtils.getTimeHHmmss(mContext, (int) (monitorMainEvent.getApnea_maxDuration() * 0.4f)));
                    viewDataBinding.zgscText.setText(TimeUtils.getTimeHHmmss(mContext, (int) (monitorMainEvent.getHypopnea_maxDuration() * 0.4f)));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A zero or negative rate shows "-", which also avoids dividing by zero; otherwise
                // the text is 60 divided by the rate, e.g. a rate of 12 shows 5.
                if (monitorMainEvent.getBreatheHz() <= 0) {
                    viewDataBinding.hxplText.setText("-");
                } else {
                    viewDataBinding.hxplText.setText((int) (60 / monitorMainEvent.getBreatheHz()) + "");
                }

                viewDataBinding.ysdtqText.setText(monitorMainEvent.getHypopnea_count() + "");
                viewDataBinding.yshxztText.setText(monitorMainEvent.getApnea_count() + "");
                // Elapsed whole seconds since the start time, e.g. a 90500 ms difference gives 90;
                // without a start time the old text stays.
                if (monitorMainEvent.getStart_Calendar() != null) {
                    long miao = (Calendar.getInstance().getTimeInMillis() - monitorMainEvent.getStart_Calendar().getTimeInMillis()) / 1000;
                    String timetext = TimeUtils.getTime(miao);
                    viewDataBinding.timeText.setText(timetext);
                }

                viewDataBinding.monitorview1.notifyChang(monitorMainEvent.getBreathe());
                viewDataBinding.monitorview2.notifyChang(monitorMainEvent.getSnorefloat(), monitorMainEvent.isSnore());
            }
        });
        dashboardViewModel.getList().observe(getViewLifecycleOwner(), new Observer<List<Float>>() {
            @Override
            public void onChanged(@Nullable List<Float> list) {
                viewDataBinding.monitorview1.notifyChang(list);
            }
        });
        dashboardViewModel.getPwerMutableLiveData().observe(getViewLifecycleOwner(), new Observer<EventBusPostPower>() {
            @Override
            public void onChanged(@Nullable EventBusPostPower i) {
                setPower();
            }
        });
        // The time value is observed, but each update is ignored.
        dashboardViewModel.getTime().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long i) {
            }
        });

        // Top padding equal to CurrentApp.notifySafeHeight pushes the content down by that amount.
        viewDataBinding.getRoot().setPadding(0, CurrentApp.notifySafeHeight, 0, 0);

        return viewDataBinding.getRoot();
    }

    /**
     * 初始化
     */
    private void init() {
        setPower();
    }

    private void setPower() {
        int power = SharedPreferences_device.getBindDevicePower(getContext(), 30);

        // Power bands: below 10 is red, with negatives shown as 0; 10 to 49 is orange; 50 and
        // above is green, capped at 100. For example, 120 shows "100%" in green and -5 shows "0%"
        // in red.
        if (power < 10) {
            if (power < 0) power = 0;
            viewDataBinding.powertext.setTextColor(getResources().getColor(R.color.red11));
        } else if (power < 50) {
            viewDataBinding.powertext.setTextColor(getResources().getColor(R.color.orange12));
        } else {
            if (power > 100) power = 100;
            viewDataBinding.powertext.setTextColor(getResources().getColor(R.color.green9));
        }

        viewDataBinding.powertext.setText(power + "%");
    }
}
