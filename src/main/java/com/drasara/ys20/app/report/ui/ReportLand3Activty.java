/*
 * Pages through a night's per-minute records in blocks of minuteCount minutes. excData first
 * merges the shared static minute list from ReportDetailsViewModel into MonitorMinute3 blocks,
 * which back both the selector view and the ViewPager. Each page is built by the adapter: it draws
 * breath, snore and position charts from the block's sampled sensor lists, plus respiratory-event
 * and snore rows queried for the block's time range. Picking a block in the selector moves the
 * pager, and a page change updates monitorMinute, the selector highlight and the summary texts
 * through refresh. excData must run before initView, because the adapter count and the selector
 * read monitorMinuteList.
 */
package com.drasara.ys20.app.report.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.databinding.ReportLand3ActivityBinding;
import com.drasara.ys20.db.MonitorRespiratoryEventsDB;
import com.drasara.ys20.db.MonitorSnoreDB;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.entity.MonitorMinute3;
import com.drasara.ys20.entity.MonitorRespiratoryEvents;
import com.drasara.ys20.entity.MonitorSnore;
import com.drasara.ys20.view.BreathMonitorLand3View;
import com.drasara.ys20.view.MinuteSelectView3;
import com.drasara.ys20.view.PositionChart;
import com.drasara.ys20.view.SnoreMonitorLand3iew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportLand3Activty extends BaseActivity implements View.OnClickListener {

    private ReportLand3ActivityBinding binding;
    private ReportLand3ViewModel viewModel;

    /**
     * The block whose summary is shown. It stays null until a page is selected, and refresh then
     * falls back to the first block.
     */
    private MonitorMinute3 monitorMinute;

    /**
     * Filled once by excData. The pager's count and pages and the selector all index into this
     * same list.
     */
    private ArrayList<MonitorMinute3> monitorMinuteList = new ArrayList<>();

    /**
     * Created on first use in instantiateItem and reused for every later page.
     */
    MonitorRespiratoryEventsDB monitorRespiratoryEventsDB;

    MonitorSnoreDB monitorSnoreDB;

    /**
     * Minutes per block. It also sets the chart widths and converts the "obj" minute index into a
     * block index.
     */
    public static final int minuteCount = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.report_land3_activity);
        viewModel = new ReportLand3ViewModel();

        // With no minutes there would be no blocks, and refresh's get(0) would throw, so the
        // screen closes instead.
        if(ReportDetailsViewModel.monitorMinuteList==null || ReportDetailsViewModel.monitorMinuteList.isEmpty()) {
            finish();
            return;
        }

        excData();
        initView();
        refresh();
    }



    // Groups the per-minute records into blocks of minuteCount minutes
    private void excData(){
        // Accumulator for the current block. An empty start date marks it as fresh.
        MonitorMinute3 newMonitorMinute = new MonitorMinute3();
        // i is 1-based, so i % minuteCount == 0 closes a block after every fifth record. For
        // example, 12 records give blocks of 5, 5 and 2, and the last one is closed by i == size.
        for(int i=1;i<=ReportDetailsViewModel.monitorMinuteList.size();i++)
        {
            MonitorMinute monitorMinute = ReportDetailsViewModel.monitorMinuteList.get(i-1);
            // The first record of a block sets its start date, new sensor lists and the initial
            // posture.
            if(TextUtils.isEmpty(newMonitorMinute.getStartDate()))
            {
                newMonitorMinute.setStartDate(monitorMinute.getMonitorDate());
                newMonitorMinute.setGsensor(new ArrayList<>());
                newMonitorMinute.setPsensor(new ArrayList<>());
                newMonitorMinute.setBodyposition(monitorMinute.getBodyposition());
            }
            addList(newMonitorMinute.getGsensor(), monitorMinute.getGsensor_line());
            addList(newMonitorMinute.getPsensor(), monitorMinute.getPsensor_line());

            newMonitorMinute.addSnore_count(monitorMinute.getSnoreCount());
            newMonitorMinute.addApnea_count(monitorMinute.getApneaCount());
            newMonitorMinute.addHypopneaCount(monitorMinute.getHypopneaCount());

            // The posture keeps its value while the minutes agree, and any mismatch sets 1. After
            // that, later minutes are compared with 1. For example, postures 4,4,5,4 give 4,4,1,1.
            int bodyposition = monitorMinute.getBodyposition();
            if(newMonitorMinute.getBodyposition()==bodyposition)
                newMonitorMinute.setBodyposition(bodyposition);
            else
                newMonitorMinute.setBodyposition(1);
            // The raw minute records are kept for PositionChart, which draws them per minute.
            newMonitorMinute.getBodypositions().add(monitorMinute);

            if(i%minuteCount==0 || i== ReportDetailsViewModel.monitorMinuteList.size())
            {
                // The last minute's date ends the block. The block is stored, and a new
                // accumulator starts the next one.
                newMonitorMinute.setEndDate(monitorMinute.getMonitorDate());
                monitorMinuteList.add(newMonitorMinute);
                newMonitorMinute = new MonitorMinute3();
            }
        }
    }

    // Appends every ViewSample-th value of the comma-separated data to the list
    private void addList(List<String> list, String data){
        // For example, with ViewSample 5, data "1,2,3,4,5,6,7" adds indexes 0 and 5, which are "1"
        // and "6". Null or empty data adds nothing.
        if(list==null){
            list = new ArrayList<>();
        }
        if(TextUtils.isEmpty(data))
            return;
        String[] datas = data.split(",");
        for(int k=0;k<datas.length;k+=ViewSample)
            list.add(datas[k]);
    }

    private void initView() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        // The selector gets the same block list, and its index callback only moves the pager.
        binding.minuteselectview1.notifyChange(monitorMinuteList);
        binding.minuteselectview1.setonSelectChangeListener(new MinuteSelectView3.onSelectChangeListener() {
            @Override
            public void onSelectChange(MonitorMinute3 _monitorMinute, int index3) {
                binding.viewpager1.setCurrentItem(index3);
            }
        });
        binding.viewpager1.setAdapter(adapter);

        binding.viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page selection is the path that changes the current block and keeps the selector
                // highlight in step.
                monitorMinute = monitorMinuteList.get(i);
                binding.minuteselectview1.setSelectIndex(i);
                refresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // "obj" is read as a minute index, and dividing it by minuteCount gives the block index.
        // For example, 12 gives block 2. refresh is called after initView, so the texts are filled
        // even if no page-change callback runs.
        binding.viewpager1.setCurrentItem(getIntent().getIntExtra("obj", 0) / minuteCount);
    }

    /**
     * The dates are cut to their first 16 characters, so any date string shorter than that throws.
     */
    private synchronized void refresh() {

        if(monitorMinute==null)
            monitorMinute = monitorMinuteList.get(0);

        binding.selectdhcsText.setText(monitorMinute.getSnoreCount()+ getString(R.string.ci));

        String date = monitorMinute.getEndDate().substring(0,16);
        String date1 = monitorMinute.getStartDate().substring(0,16);
        binding.textTitle7.setText(date1+" - "+date);

        binding.selectysdtqText.setText(monitorMinute.getHypopneaCount()+ getString(R.string.ci));
        binding.selectyshxztText.setText(monitorMinute.getApneaCount()+ getString(R.string.ci));
    }

    /**
     * The sampling step for addList. Only every fifth comma-separated value reaches the charts.
     */
    private static int ViewSample = 5;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * Every page is inflated fresh. Because getItemPosition returns POSITION_NONE, a data change
     * makes the pager rebuild all pages.
     */
    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return monitorMinuteList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View report_item = inflater.inflate(R.layout.report_land3_item, null);
            BreathMonitorLand3View breathmonitorview = report_item.findViewById(R.id.breathmonitorview1);
            PositionChart PositionChart = report_item.findViewById(R.id.PositionChart1);
            PositionChart.setMaxDataNumber(minuteCount);
            SnoreMonitorLand3iew snoremonitorview = report_item.findViewById(R.id.snoremonitorview1);
            breathmonitorview.setMinuteCount(minuteCount);
            snoremonitorview.setMinuteCount(minuteCount);
            MonitorMinute3 item = monitorMinuteList.get(position);

            String date = item.getEndDate().substring(0,16);
            String date1 = item.getStartDate().substring(0,16);

            List<String> tsensorList = null;
            if(item.getPsensor()!=null)
                tsensorList = item.getPsensor();
            //呼吸记录
            if(monitorRespiratoryEventsDB==null)
                monitorRespiratoryEventsDB = new MonitorRespiratoryEventsDB(mContext);
            // Events are queried by the block's start and end strings, each cut to minute
            // precision.
            List<MonitorRespiratoryEvents> breathesList = monitorRespiratoryEventsDB.geBreatheMinute(date1, date);

            //体动信息
            List<String> gsensorDataList = null;
            if(item.getGsensor()!=null)
                gsensorDataList =item.getGsensor();
            //鼾声数据
            if(monitorSnoreDB==null)
                monitorSnoreDB = new MonitorSnoreDB(mContext);
            List<MonitorSnore> monitorSnoreList = monitorSnoreDB.getMonitorSnore(date1,date);

            // Adding zero minutes leaves the time unchanged, so startDate is the block start
            // reformatted by DateUtil.
            Calendar c = DateUtil.toCalend(item.getStartDate());
            c.add(Calendar.MINUTE, 0);
            String startDate = DateUtil.toDateYYYYMMDDhhmmss(c.getTime());
            // The first page passes 0, the last page passes -1 and the others pass their position.
            // A first page that is not also last gets the 0 call twice, and a single page gets 0
            // and then -1.
            if(position==0)
            {
                breathmonitorview.notifyChang(0,  startDate, item.getEndDate(), tsensorList,breathesList);
                snoremonitorview.notifyChang(0, item.getEndDate(), gsensorDataList, monitorSnoreList);
            }
            if(position==monitorMinuteList.size()-1){
                breathmonitorview.notifyChang(-1,  startDate, item.getEndDate(), tsensorList,breathesList);
                snoremonitorview.notifyChang(-1, item.getEndDate(), gsensorDataList, monitorSnoreList);
            }
            else {
                breathmonitorview.notifyChang(position,  startDate, item.getEndDate(), tsensorList,breathesList);
                snoremonitorview.notifyChang(position, item.getEndDate(), gsensorDataList, monitorSnoreList);
            }
            PositionChart.notfiyDateChange(item.getBodypositions());
            // The page must be added to the container and returned, because isViewFromObject
            // matches pages by identity.
            container.addView(report_item);
            return report_item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
}
