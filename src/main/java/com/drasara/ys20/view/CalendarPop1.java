/*
 * A month-picker popup holding a title, left and right buttons, and a ViewPager of CalendarView
 * month grids. The pager has an effectively unlimited page count. Page selectIndex (100) is the
 * month of selectDay, and any other page is that month shifted by (position - selectIndex) months.
 * Tapping a dated cell reports the date through onDaychange and dismisses the popup. Page changes
 * update the title, report the first day of the shown month through onMonthchange, and stop paging
 * past the current month. setDate must run before the pager can show anything meaningful, because
 * page calculations and listener calls depend on selectDay being non-empty.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarPop1 implements View.OnClickListener {
    private Context mContext;
    private PopupWindow popupWindow;
    private TextView dayText;
private int oldP;
    /**
     * The anchor page for the selected month, fixed at 100 by initDate. Because pages start at 0,
     * at most 100 months before the selected month can be reached.
     */
    private int selectIndex;
    private List<Integer> months;
    private List<String> statisticsList = new ArrayList<>();
    private ImageButton btn_left, btn_right;
    private StopSlideViewPager viewPager;
    private String selectDay;
    private int type;
    private OnMonthChangeListener onMonthChangeListener;
    public interface OnMonthChangeListener {
        void onMonthchange(String year_month);
        void onDaychange(String yyyy_MM_dd);
    }
    /**
     * Updated only by onPageSelected. The arrow buttons step from this value, not from the pager's
     * own current item.
     */
    private int currentMonthIndex;
    /**
     * Holds the latest instance, and with it the last Context passed to getIntance. A different
     * context replaces the instance.
     */
    private static CalendarPop1 calendarPop;
    /**
     * Shared and mutable. instantiateItem re-parses selectDay into it before applying each page's
     * month offset.
     */
    private Calendar calendar;
    /**
     * Captured once when the instance is built. The "not after this month" check compares against
     * that moment, not the time of the check.
     */
    private Calendar calendarNow;

    int op = -1;
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int i, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Recomputes the shown month from selectDay on each selection, so the result does not
            // depend on earlier pages. For example, page 98 with selectIndex 100 is two months
            // before the selected month.
            currentMonthIndex = i;
            if (!TextUtils.isEmpty(selectDay)) {
                Calendar calendar = DateUtil.getCalendarDate(selectDay);
                calendar.add(Calendar.MONTH, i - selectIndex);

                if (onMonthChangeListener != null) {
                    // The day is forced to 1 so the listener always receives the first of the
                    // month, whatever day selectDay held.
                    calendar.set(Calendar.DAY_OF_MONTH,1);
                    onMonthChangeListener.onMonthchange(DateUtil.toDateYYYYMMDD(calendar.getTime()));
                }
                dayText.setText(DateUtil.getYYYYMM(calendar));
                Log.i("    选择的日期:", DateUtil.toDateYYYYMMDD(calendar.getTime()));
                // 当前月及以后不允许再向右翻页
                if(calendar.get(Calendar.YEAR)>calendarNow.get(Calendar.YEAR)||(calendar.get(Calendar.YEAR)==calendarNow.get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)>=calendarNow.get(Calendar.MONTH))){
                    viewPager.setSlide_mode(1);
                    btn_right.setVisibility(View.INVISIBLE);
                }else{
                    viewPager.setSlide_mode(0);
                    btn_right.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    List<String> days = new ArrayList<>();
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When selectDay is empty the shared calendar is not reset, so the offset below is
            // applied to whatever month it last held.
            if (!TextUtils.isEmpty(selectDay)) {
                calendar = DateUtil.getCalendarDate(selectDay);
            }
            if (position != selectIndex) {// 不是当前月
                calendar.add(Calendar.MONTH, position - selectIndex);
            }
            oldP = position;
            // Each grid gets its own clone, so later offsets applied to the shared calendar do not
            // shift pages already built.
            CalendarView cv = new CalendarView(mContext, (Calendar) calendar.clone(), selectDay, type, new CalendarView.onCalendarItemClickListener() {
                @Override
                public void onItemClick(String date) {
                    if (onMonthChangeListener != null) {
                        onMonthChangeListener.onDaychange(date);
                    }
                    // Closes the popup after every day tap, whether or not a listener is set.
                    dismiss();
                }

                @Override
                public void onDateChange(String date) {
                }
            });
            container.addView(cv.getView());
            return cv.getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public int getCount() {
            // Gives an effectively unbounded number of pages to the right. Together with starting
            // at page 100, this lets the user page in both directions.
            return Integer.MAX_VALUE;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged in setDate rebuild every page, so grids
            // pick up the new selectDay and type.
            return POSITION_NONE;
        }
    };

    private CalendarPop1(Context context) {
        mContext = context;
        initView();
        initDate();
    }

    /**
     * A new popup is built only when the cached one belongs to a different Context. Otherwise the
     * same window and pager are reused.
     */
    public static CalendarPop1 getIntance(Context context) {
        if (calendarPop == null || calendarPop.mContext != context) {
            calendarPop = new CalendarPop1(context);
        }
        return calendarPop;
    }

    private void initDate() {
        calendar = Calendar.getInstance();
        calendarNow = Calendar.getInstance();
        selectIndex = 100;
        oldP=100;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.calendarviewtitle, null);
        dayText = (TextView) view.findViewById(R.id.title_date);

        btn_left = (ImageButton) view.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        btn_right = (ImageButton) view.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);
        viewPager = (StopSlideViewPager) view.findViewById(R.id.stopslideviewpager);
        viewPager.setBackgroundColor(mContext.getResources().getColor(R.color.white_ff));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // The popup's height is fixed at 350dp, converted to pixels, and it is as wide as its
        // parent.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(350));
        popupWindow.setOutsideTouchable(true);
        BitmapDrawable dw = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), R.color.black1));

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // 设置弹出窗体可点击
        popupWindow.setTouchable(true);
        // 设置弹出窗体可聚焦
        popupWindow.setFocusable(true);

        // 设置popupwindow显示的动画效果
        popupWindow.setAnimationStyle(-1);
    }

    public void setDate(String date,int type) {
        selectDay=date;
        this.type=type;
        calendar = DateUtil.getCalendarDate(date);
        // ViewPager does not dispatch onPageSelected when the target page is already current. In
        // that case it is called by hand so the title, listener and right-arrow state still
        // refresh.
        boolean samePage = viewPager.getCurrentItem() == selectIndex;
        viewPager.setCurrentItem(selectIndex);
        if (samePage) {
            onPageChangeListener.onPageSelected(selectIndex);
        }
        // Applies the same current-month limit to the newly set date, so the pager and right arrow
        // start in the right state.
        if(calendar.get(Calendar.YEAR)>calendarNow.get(Calendar.YEAR)||(calendar.get(Calendar.YEAR)==calendarNow.get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)>=calendarNow.get(Calendar.MONTH))){
            viewPager.setSlide_mode(1);
            btn_right.setVisibility(View.INVISIBLE);
        }else{
            viewPager.setSlide_mode(0);
            btn_right.setVisibility(View.VISIBLE);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    public void showAsDropDown(View view) {
        // Guards against showing an already visible window a second time.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener=listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Moves one month relative to the last selected page. The right button is hidden
                // once the current month is reached.
                viewPager.setCurrentItem(currentMonthIndex - 1);
                break;
            case R.id.btn_right:
                viewPager.setCurrentItem(currentMonthIndex + 1);
                break;
        }
    }

    public int dp2px(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5);
    }




}
