/*
 * Builds one month's grid for the picker. It inflates a GridView, asks the database which days of
 * this month have records for the bound device type, and lays cells out Monday-first. Blank cells
 * pad the grid to whole weeks. Days with records get dark text and a date tag; days without stay
 * gray and untagged. onItemClick therefore forwards only tagged cells to the listener. The
 * selected day also gets a visible marker and white text.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.R;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.db.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class CalendarView implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context mContext;
    private GridView gv;
    private adapter adp;
    private String selectDay;
    private int type;
    private List<String> statisticsList = new ArrayList<>();
    private List<Integer> list = new ArrayList<>();
    private int selectIndex;
    private Calendar calendar;
    private View view;
    private String monthstr;
    private onCalendarItemClickListener onitemclick;

    public View getView() {
        return view;
    }

    public CalendarView(Context context, Calendar calendar, String selectDay, int type, onCalendarItemClickListener onItemClickListener) {
        mContext = context;
        onitemclick = onItemClickListener;
        this.selectDay = selectDay;
        this.type = type;
        this.calendar = calendar;
        initView();
        // initView must run first, because intDate attaches the adapter to the GridView it
        // inflates.
        intDate();
    }

    private void intDate() {
        monthstr = DateUtil.getYYYYMM(calendar);
        // 查询本月有数据的日期
        list = AppDatabase.getInstance(mContext)
                .getMonitorDao()
                .getSnoreMonthAllDays(monthstr, SharedPreferences_device.getBindDeviceType(mContext));
        // The first build creates and attaches the adapter. Later calls only refresh it, which
        // also re-runs its layout calculation.
        if(adp==null){
            adp = new adapter();
            gv.setAdapter(adp);
        }else{
            adp.notifyDataSetChanged();
        }
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.calendarview, null);
        gv = (GridView) view.findViewById(R.id.gridView1);
        gv.setOnItemClickListener(this);
    }

    private int getday(String date) {
        Calendar calendar = DateUtil.getCalendarDate(date + "-01");
        int i = calendar.get(Calendar.DAY_OF_WEEK);//1-星期日
        return i;
    }

    class adapter extends BaseAdapter {
        TextView firstDayText;
        View firstDayView;
        int offstart;
        int monthcount;

        public adapter() {
            init();
        }

        private void init(){
            // Moves the calendar passed in to day 1 of its month so that DAY_OF_WEEK gives the
            // weekday the month starts on.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Subtracting 2 makes Monday 0, and
            // Sunday's -1 wraps to 6. For example, a month starting on Wednesday (4) gets 2
            // leading blank cells.
            offstart = calendar.get(Calendar.DAY_OF_WEEK) - 1 - 1;//修正offstart,与gridview的首行偏移缺省是周日，统一修正成周一
            if (offstart < 0) {
                offstart += 7;
            }
            monthcount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputes offset and length before the grid asks for its count again.
            init();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Rounds up to whole weeks. For example, an offset of 6 plus 31 days is 37 cells, 37/7
            // ≈ 5.29, which rounds up to 6 rows, or 42 cells. An offset of 0 with 28 days gives
            // exactly 28.
            float i = (offstart + monthcount) / 7.0f;
            return (int) (Math.ceil(i) * 7);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh cell is inflated on every call and convertView is not reused, so no cell
            // carries a tag or marker from a previous position.
            View v = LayoutInflater.from(mContext).inflate(R.layout.calendaritem, null);
            TextView tv = (TextView) v.findViewById(R.id.textview);
            View v2 = v.findViewById(R.id.imageView2);
            v2.setVisibility(View.GONE);

            // Blank cells return the empty cell. They carry no dataBinding tag, so onItemClick
            // ignores them.
            if (position < offstart) {
                return v;
            }
            if (position >= offstart + monthcount) {
                return v;
            }
            // Maps grid position to day number. Position offstart is day 1.
            int day = 1 + position - offstart;
            tv.setText("" + day);
            int ret = getSph(day);
            if (ret == -1) {
                tv.setTextColor(mContext.getResources().getColor(R.color.gray_c2));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.black5));
                v.setTag(R.id.dataBinding, monthstr + "-" + String.format("%02d", day));
            }
            // Highlights the selected day whether or not it has records, but only days with
            // records receive the tag that makes them clickable.
            if (selectDay.equals(monthstr + "-" + String.format("%02d", day))) {
                v2.setVisibility(View.VISIBLE);
                tv.setTextColor(mContext.getResources().getColor(R.color.white_ff));
            }

            return v;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int position, long arg3) {
        // Blank cells and days without records have no tag, so date is null and the click is
        // dropped.
        String date = (String) arg1.getTag(R.id.dataBinding);
        Log.i("日期", "date=" + date
                + " calendar=" + DateUtil.toDateYYYYMMDD(calendar.getTime()));
        if (!TextUtils.isEmpty(date)) {
            onitemclick.onItemClick(date);
        }

    }

    /**
     * Returns 1 when the day is in list and -1 otherwise. Comparing the Integer element with the
     * int unboxes it, so values are compared, not references.
     */
    public int getSph(int day) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == day) {
                return 1;
            }
        }
        return -1;
    }

    private void test() {
        statisticsList = new ArrayList<>();
        new Random();
        for (int i = 1; i < 8; i++) {
        }
    }

    public interface onCalendarItemClickListener {
        void onItemClick(String str);

        void onDateChange(String str);
    }


    private boolean selectDayInToMonths(String ym) {
        String s = selectDay.substring(0, 7);
        if (s.equals(ym)) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
