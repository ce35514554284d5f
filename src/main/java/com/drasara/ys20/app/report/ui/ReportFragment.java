/*
 * Lists the recorded monitoring sessions of one selected day and lets the user change the day or
 * open a session's details. refreshData picks the day (the latest stored date for the bound device
 * type, or today), loads that day's records from MonitorDB into monitorList and notifies
 * MonitorBaseAdapter. The adapter builds each row from the session's time span, its snore and
 * breathing levels and a minute-event strip. The calendar popup changes selectDay and reloads
 * without resetting it, while onStart and the EventBus strings received between onStart and onStop
 * reset the view to the latest stored day. Tapping a row passes its Monitor to
 * ReportDetailsActivty.
 */
package com.drasara.ys20.app.report.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseFragment;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.databinding.ReportFragmentBinding;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.db.MonitorDB;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMinuteEvent;
import com.drasara.ys20.view.CalendarPop1;
import com.drasara.ys20.view.MonitorEventView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportFragment extends BaseFragment implements View.OnClickListener{

    private ReportViewModel reportViewModel;
    private ReportFragmentBinding viewDataBinding;
    MonitorBaseAdapter adapter;
    /**
     * Day whose records are listed; refreshData(true) sets it from stored data, and the calendar
     * popup's day callback sets it from the user's pick.
     */
    private String selectDay;
    /**
     * Backing list for MonitorBaseAdapter, replaced as a whole on each refresh; it is null
     * whenever getMonitor returns null, and getCount treats that as empty.
     */
    private List<Monitor> monitorList=new ArrayList<Monitor>();


    /**
     * Registered only between onStart and onStop, so events posted while the fragment is stopped
     * are not delivered. The refresh here resets selectDay to the latest stored day each time the
     * fragment starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        refreshData(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because refreshData touches views, and the isAdded checks drop
     * events that arrive while the fragment is detached. Only the data-complete and device-removal
     * strings lead to a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String string) {
        if (string.equals("YS20data_complete")) {
            if (!isAdded()) {//判断当前fragment是否已经被加入到activity
                return;
            }
            refreshData(true);
        } else if (string.equals("YS20data_complete_toast")) {
            if (!isAdded()) {//判断当前fragment是否已经被加入到activity
                return;
            }
        } else if (string.equals("YS20broadcase.remove.device")) {//解绑设备
            if (!isAdded()) {//判断当前fragment是否已经被加入到activity
                return;
            }
            refreshData(true);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reportViewModel =
                new ViewModelProvider(this).get(ReportViewModel.class);
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.report_fragment, container, false);
        viewDataBinding.rbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The adapter must exist before refreshData runs, because refreshData ends with
        // adapter.notifyDataSetChanged and also uses the binding's nodata view.
        adapter=new MonitorBaseAdapter();
        viewDataBinding.listview1.setAdapter(adapter);
        viewDataBinding.listview1.setOnItemClickListener(onItemClickListener);
        viewDataBinding.calendar.setOnClickListener(this);
        refreshData(true);

        viewDataBinding.getRoot().setPadding(0, CurrentApp.notifySafeHeight,0,0);
        return viewDataBinding.getRoot();
    }

    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes monitorList directly, which matches the adapter's rows; Monitor
            // must implement Serializable or the cast throws ClassCastException.
            Intent intent=new Intent(mContext, ReportDetailsActivty.class);
            intent.putExtra("obj",(Serializable) monitorList.get(position));
            startActivity(intent);
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Puts the alpha value passed to setBackgroud back to 1.0 in case the fragment was left
        // while the calendar had it at 0.2.
        setBackgroud(1.0f);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause so the popup does not stay up over a fragment that is no longer in
        // front.
        if (calendarPop!=null) {
            calendarPop.dismiss();
        }
        setBackgroud(1.0f);
    }

    /**
     * isInit true recomputes selectDay: with no bound device (type -1) it takes the latest date
     * over all records, otherwise the latest date for that device type, and it falls back to
     * DateUtil's current date when none is stored. isInit false keeps the day picked in the
     * calendar.
     */
    private void refreshData(boolean isInit){
        if(isInit) {
            int type= SharedPreferences_device.getBindDeviceType(mContext);
            String day;
            if(type==-1){
                day = AppDatabase.getInstance(mContext).getMonitorDao().getLastDate();
            }else {
                day = AppDatabase.getInstance(mContext).getMonitorDao().getLastDate(type);
            }
            if (TextUtils.isEmpty(day)) {
                selectDay = DateUtil.getCurrentDates();
            } else {
                selectDay = day;
            }
        }
        MonitorDB db=new MonitorDB(mContext);
        monitorList=db.getMonitor(selectDay);
        // The empty-state view is shown for both a null and an empty result.
        if(monitorList!=null&&monitorList.size()>0){
            viewDataBinding.nodata.setVisibility(View.GONE);
        }else {
            viewDataBinding.nodata.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 分类
     */
    private List<List<Monitor>> excuteRecord(List<Monitor> monitorNewList){
        List<List<Monitor>> listList=new ArrayList<List<Monitor>>();
        for (int i=0;i<monitorNewList.size();i++){
            //遍历查找
            String day=monitorNewList.get(i).getAddDate();
            if(listList.size()>0&&listList.get(listList.size()-1).get(0).equals(day)){
                listList.get(listList.size()).add(monitorNewList.get(i));
            }else {
                List<Monitor> records=new ArrayList<Monitor>();
                records.add(monitorNewList.get(i));
                listList.add(records);
            }
        }
        return listList;
    }


    /**
     * Built lazily on the first calendar click and kept for the rest of the fragment's life.
     */
    private CalendarPop1 calendarPop;
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.calendar){
            if(calendarPop==null){
                calendarPop= CalendarPop1.getIntance(mContext);
                calendarPop.setDate(selectDay,-2);
                calendarPop.setOnMonthChangeListener(new CalendarPop1.OnMonthChangeListener() {
                    @Override
                    public void onMonthchange(String day) {
                    }
                    @Override
                    public void onDaychange(String day) {
                        // A picked day reloads with isInit false so that refreshData does not
                        // overwrite it with the latest stored date.
                        selectDay=day;
                        refreshData(false);
                    }
                });
                calendarPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroud(1.0f);
                    }
                });
            }
            // Each click toggles the popup. setDate is repeated before showing so the popup opens
            // on the current selectDay, and 0.2 is passed to setBackgroud while it is open; the
            // dismiss listener passes 1.0 back.
            if(!calendarPop.isShowing()) {
                calendarPop.setDate(selectDay,-2);
                calendarPop.showAsDropDown(viewDataBinding.titlelayout);
                setBackgroud(0.2f);
            }else if(!getActivity().isFinishing()){
                calendarPop.dismiss();
            }
        }else{

        }
    }
    private void setBackgroud(float value){
        Window  window = getActivity().getWindow();
        WindowManager.LayoutParams    params = window.getAttributes();
        params.alpha = value;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Rows are read straight from monitorList by position; getItem returns null, so nothing here
     * relies on it.
     */
    class MonitorBaseAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            if(monitorList==null){
                return 0;
            }
            return monitorList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh row and ignores convertView, so no text or colour carries
            // over from a previously shown row.
            View view= LayoutInflater.from(mContext).inflate(R.layout.report_main_item,null);
                TextView dateText=((TextView) view.findViewById(R.id.dateText));
                TextView timeText=((TextView) view.findViewById(R.id.timeText));
                TextView snorelevelText=((TextView) view.findViewById(R.id.snorelevelText));
            TextView breatheText=((TextView) view.findViewById(R.id.breatheText));
            final Monitor monitor=monitorList.get(position);
            // Stays the literal text "null" when the end date is missing or malformed, because the
            // substring or duration call then throws and the empty catch leaves it unchanged; the
            // breathing label then keeps its inflated state.
            String endText="null";
            try{
                // Expects timestamps laid out as yyyy-MM-dd HH:mm..., where characters 11 to 15
                // are HH:mm and 0 to 9 the date; the start time is sliced the same way below.
                endText= monitor.getEndDate().substring(11, 16);
                float hour= DateUtil.getDuration(monitor.getEndDate(),monitor.getStartDate());
                int a=monitor.getApneaCount()+monitor.getHypopneaCount();
                // Events are divided by the duration and scaled by 60: for example, 30 apnea plus
                // hypopnea events with a getDuration of 120 give (int)(30/120*60) = 15, the top of
                // getBreathText's second band. An int divided by a float gives a float, so nothing
                // is truncated before the cast.
                int level=(int)(a/hour*60);
                getBreathText(breatheText, level);
            }catch (Exception e){

            }

            timeText.setText(monitor.getStartDate().substring(11, 16) + " - " + endText);
            dateText.setText(monitor.getStartDate().substring(0, 10));

            // The snore level uses the same scaling: 40 snores with a duration of 120 give 20, the
            // 20 to 49 band. A zero duration gives NaN for zero snores, which casts to 0, and
            // Infinity otherwise, which casts to Integer.MAX_VALUE and lands in the top band.
            if(!TextUtils.isEmpty(monitor.getEndDate())) {

                float hour=DateUtil.getDuration(monitor.getEndDate(),monitor.getStartDate());
                int level=(int) (monitor.getSnoreCount()/hour*60);
                getSnoreText(snorelevelText,level);
            }

            MonitorEventView monitorEventView=(MonitorEventView) view.findViewById(R.id.monitorevenrview1);
            // Queried synchronously for every row as it is built.
            List<MonitorMinuteEvent> monitorMinuteList= AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorMinuteForId(monitor.getId());
            // The first minute event is labelled with the start time and, when there are at least
            // two, the last one with endText; a single entry gets only the start time.
            if(monitorMinuteList != null && monitorMinuteList.size() > 0){
                MonitorMinuteEvent monitorMinute0 = monitorMinuteList.get(0);
                monitorMinute0.setTime(monitor.getStartDate().substring(11, 16));
            }
            if(monitorMinuteList != null && monitorMinuteList.size() > 1){
                MonitorMinuteEvent monitorMinute1 = monitorMinuteList.get(monitorMinuteList.size() - 1);
                monitorMinute1.setTime(endText);
            }

            monitorEventView.notifyDataChange(monitorMinuteList);
            int with =view.findViewById(R.id.linearLayout2).getWidth();
            int with1 =view.findViewById(R.id.linearLayout2).getMeasuredWidth();
            Drawable drawable1 =mContext.getResources().getDrawable(R.drawable.orange);
            Drawable drawable2 =mContext.getResources().getDrawable(R.drawable.red);

            return view;
        }
    }
    class DayPagerAdapter extends PagerAdapter {
        List<List<Monitor>> dataList;
        public DayPagerAdapter(List<List<Monitor>> dataList){
            this.dataList=dataList;
        }

        @Override
        public int getCount() {
            if(dataList==null){
                return 0;
            }
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view= LayoutInflater.from(mContext).inflate(R.layout.report_main_item,container);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Bands: up to 19, 20 to 49, 50 to 99, and 100 or more, each with its own colour and label.
     */
    private void getSnoreText(final TextView snoreLevelText,int level){
        if (level <=19) {
            snoreLevelText.setTextColor(getResources().getColor(R.color.green7));
            snoreLevelText.setText(R.string.zhengchang_snorelevel);
        } else if (level <= 49) {
            snoreLevelText.setTextColor(getResources().getColor(R.color.orange6));
            snoreLevelText.setText(R.string.qingwei_snorelevel);
        } else if (level< 100) {
            snoreLevelText.setTextColor(getResources().getColor(R.color.blue7));
            snoreLevelText.setText(R.string.zhongdu_snorelevel);
        } else if (level>= 100) {
            snoreLevelText.setTextColor(getResources().getColor(R.color.red4));
            snoreLevelText.setText(R.string.zhongdu1_snorelevel);
        }
    }

    private void getBreathText(final TextView breatheText,int level){
        // Bands: below 5, 5 to 15, 16 to 30, and above 30, each setting a colour and a label.
        if (level < 5) {
            //正常呼吸
            breatheText.setTextColor(getResources().getColor(R.color.green7));
            breatheText.setText(R.string.zhengchang_breathelevel);
        } else if (level <= 15) {
            //轻度睡眠呼吸
            breatheText.setTextColor(getResources().getColor(R.color.orange6));
            breatheText.setText(R.string.ysdfx);
        } else if (level <= 30) {
            //中度睡眠呼吸
            breatheText.setTextColor(getResources().getColor(R.color.blue7));
            breatheText.setText(R.string.yszfx);
        } else {
            //重度睡眠呼吸
            breatheText.setText(R.string.ysgfx);
            breatheText.setTextColor(getResources().getColor(R.color.red4));
        }

        if (level < 5) {
            //正常呼吸
            breatheText.setTextColor(getResources().getColor(R.color.green7));
            breatheText.setText(R.string.zhengchang_breathelevel);
        } else if (level <= 15) {
            //轻度睡眠呼吸
            breatheText.setTextColor(getResources().getColor(R.color.orange6));
            breatheText.setText(R.string.ysdfx);
        } else if (level <= 30) {
            //中度睡眠呼吸
            breatheText.setTextColor(getResources().getColor(R.color.blue7));
            breatheText.setText(R.string.yszfx);
        } else {
            //重度睡眠呼吸
            breatheText.setText(R.string.ysgfx);
            breatheText.setTextColor(getResources().getColor(R.color.red4));

        }

    }
}
