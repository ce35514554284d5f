/*
 * Shows one minute of monitoring at a time. The minutes come from the shared static list or,
 * failing that, from the database by the starting minute's record id. The selector reports a
 * minute and its index, and refresh then splits that minute's sensor lines into arrays. refresh
 * also queries respiratory events and snore rows by the minute's date and fills the chart views,
 * posture text and event durations. Swipes on either chart view report action 1 or 2, which asks
 * the selector to step left or right.
 */
package com.drasara.ys20.app.report.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.monitor.TimeUtils;
import com.drasara.ys20.databinding.ReportLandActivityBinding;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.db.MonitorRespiratoryEventsDB;
import com.drasara.ys20.db.MonitorSnoreDB;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.entity.MonitorRespiratoryEvents;
import com.drasara.ys20.entity.MonitorSnore;
import com.drasara.ys20.view.BreathMonitorLandView;
import com.drasara.ys20.view.MinuteSelectView;
import com.drasara.ys20.view.SnoreMonitorLand3iew;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReportLandActivty extends BaseActivity implements View.OnClickListener {

    private ReportLandActivityBinding binding;
    private ReportLandViewModel viewModel;
    private TextView text_title;

    private MonitorMinute monitorMinute;

    private ArrayList<MonitorMinute> monitorMinuteList;

    /**
     * The "00" pattern pads to two digits, so 7 formats as "07".
     */
    private DecimalFormat df = new DecimalFormat("00");

    MonitorRespiratoryEventsDB monitorRespiratoryEventsDB;

    MonitorSnoreDB monitorSnoreDB;


    /**
     * The current minute's position in the list, as reported by the selector. It starts at 0
     * whatever minute "obj" holds, until a selection arrives.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.report_land_activity);
        viewModel = new ReportLandViewModel();

        // The "obj" extra must hold a MonitorMinute. It is the starting minute, and its record's id
        // is the database fallback key.
        monitorMinute = getIntent().getParcelableExtra("obj");

        // Uses the shared static list when present. Otherwise the minutes are loaded from the
        // database by this minute's record id.
        if(ReportDetailsViewModel.monitorMinuteList==null)
          monitorMinuteList = (ArrayList<MonitorMinute>) AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorMinute(monitorMinute.getMonitorInfoId());
        else
         monitorMinuteList = ReportDetailsViewModel.monitorMinuteList;


        // initView must come first, because refresh writes to text_title, which initView looks up.
        initView();
        refresh();
    }

    private void refresh() {
        // The first 16 characters label the title and also key both database queries.
        String date = monitorMinute.getMonitorDate().substring(0,16);
        text_title.setText(date);

        // Each array stays null when its line is empty, and null is passed on to the chart views.
        String[] tsensorDataList = null;
        if(!TextUtils.isEmpty(monitorMinute.getTsensor_line()))
            tsensorDataList = monitorMinute.getTsensor_line().split(",");

        String[] psensorDataList = null;
        if(!TextUtils.isEmpty(monitorMinute.getPsensor_line()))
            psensorDataList = monitorMinute.getPsensor_line().split(",");

        //呼吸记录
        if(monitorRespiratoryEventsDB==null)
            monitorRespiratoryEventsDB = new MonitorRespiratoryEventsDB(mContext);

        List<MonitorRespiratoryEvents>  breathesList = monitorRespiratoryEventsDB.geBreatheMinute(date);
        //体动信息
        String[] gsensorDataList = null;
        if(!TextUtils.isEmpty(monitorMinute.getGsensor_line()))
            gsensorDataList = monitorMinute.getGsensor_line().split(",");


        //鼾声数据
        if(monitorSnoreDB==null)
            monitorSnoreDB = new MonitorSnoreDB(mContext);
        List<MonitorSnore> list = monitorSnoreDB.getMonitorSnore(date);

        // Same 0 / -1 / index scheme as the block pager. With one minute and index 0, both the 0
        // call and the -1 call run.
        if(index==0){
            binding.breathmonitorview1.notifyChang(0, monitorMinute.getMonitorDate(), tsensorDataList,breathesList);
            binding.snoremonitorview1.notifyChang(0,  gsensorDataList, list);
        }
        if(index==monitorMinuteList.size()-1){
            binding.breathmonitorview1.notifyChang(-1,  monitorMinute.getMonitorDate(), tsensorDataList,breathesList);
            binding.snoremonitorview1.notifyChang(-1,  gsensorDataList, list);
        }
        else {
            binding.breathmonitorview1.notifyChang(index,  monitorMinute.getMonitorDate(), tsensorDataList,breathesList);
            binding.snoremonitorview1.notifyChang(index, gsensorDataList, list);
        }

        binding.selectdhcsText.setText(monitorMinute.getSnoreCount()+getString(R.string.ci));

        // Codes 4, 5 and 6 each get their own label and colour. Any other code, including 1, shows
        // the "other" label.
        switch (monitorMinute.getBodyposition()){
            case 4:
                binding.selecpostrueText.setText(R.string.yangwo);
                binding.selecpostrueText.setTextColor(getResources().getColor(R.color.green3));
                break;
            case 5:
                binding.selecpostrueText.setText(R.string.zcw);
                binding.selecpostrueText.setTextColor(getResources().getColor(R.color.blue8));
                break;
            case 6:
                binding.selecpostrueText.setText(R.string.ycw);
                binding.selecpostrueText.setTextColor(getResources().getColor(R.color.candyPink2));
                break;
            default:
                binding.selecpostrueText.setText(R.string.qita_postrue);
                binding.selecpostrueText.setTextColor(getResources().getColor(R.color.green4));
                break;
        }

        // The duration is scaled by 0.4 and truncated to an int before formatting. For example, 25
        // becomes 10.
        String ysdtqText = TimeUtils.getTimeHHmmss(mContext,(int)(monitorMinute.getHypopneaDuration()*0.4f));
        binding.selectysdtqText.setText(ysdtqText);

        String yshxztText = TimeUtils.getTimeHHmmss(mContext,(int)(monitorMinute.getApneaDuration()*0.4f));
        binding.selectyshxztText.setText(yshxztText);
    }
    private void initView() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        binding.minuteselectview1.notifyChange(monitorMinuteList);
        // The selector highlights the entry that matches the minute's date.
        binding.minuteselectview1.setSelectIndex(monitorMinute.getMonitorDate());
        binding.minuteselectview1.setonSelectChangeListener(new MinuteSelectView.onSelectChangeListener() {
            @Override
            public void onSelectChange(MonitorMinute _monitorMinute, int index) {
                // Both the index and the minute are updated before refresh, because refresh reads
                // them together.
                ReportLandActivty.this.index = index;
                monitorMinute = _monitorMinute;
                refresh();
            }
        });

        text_title = findViewById(R.id.text_title7);
        // Action 1 steps the selector left and 2 steps it right. Other actions are ignored.
        binding.snoremonitorview1.setOnSlideChangeListener(new SnoreMonitorLand3iew.OnSlideChangeListener() {
            @Override
            public void onSlideChangeListener(int action) {
                if(action ==1)
                    binding.minuteselectview1.setleft();
                else if( action ==2)
                    binding.minuteselectview1.setright();
            }
        });

        binding.breathmonitorview1.setOnSlideChangeListener(new BreathMonitorLandView.OnSlideChangeListener() {
            @Override
            public void onSlideChangeListener(int action) {
                if(action ==1)
                    binding.minuteselectview1.setleft();
                else if( action ==2)
                    binding.minuteselectview1.setright();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
