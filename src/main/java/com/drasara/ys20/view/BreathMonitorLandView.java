/*
 * Draws one minute of a breathing trace in landscape, with respiratory events laid over it as
 * rounded boxes. notifyChang parses the string samples, smooths them through the MAUtil instance,
 * stores the minute, index and events, then invalidates. onDraw calls getMaxData to recompute the
 * scales from the current sample count, strokes the polyline, then asks getEventDutation how each
 * event overlaps the minute to choose the box edges. The reused Calendar fields, the scales and
 * the data lists are shared mutable state that each draw overwrites. A horizontal swipe of more
 * than 40dp reports action_left or action_right to the registered listener.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.entity.MonitorRespiratoryEvents;
import com.drasara.ys20.utils.MAUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class BreathMonitorLandView extends View {
    /**
     * Codes passed to OnSlideChangeListener: action_left is sent when the finger ends more than
     * 40dp to the right of where it went down, action_right when it ends more than 40dp to the
     * left.
     */
    public static final int action_left = 1;//向左
    public static final int action_right = 2;//向右
    private final int paindleftdata = 0;
    private final int paindrightdata = 0;
    private final float heighScale = 1.0f;
    private final String TAG = "BreathMonitorLandView";
    private int colorLine;
    float centerHeight;
    private Paint paint;
    private int height;
    private int width;
    /**
     * Smoothed samples, replaced whole by notifyChang; each is drawn at centerHeight minus value
     * times YScale, so positive values rise above the middle.
     */
    private List<Float> list = new ArrayList<>();
    private int dataCount = 100;
    private MAUtil maUtil = new MAUtil(5, 150);
    Path path = new Path();
    private List<MonitorRespiratoryEvents> monitorbreathe;

    /**
     * Results of getEventDutation, matched in onDraw's switch to pick which box edges come from
     * the event and which run past the view; -1 means the event is skipped.
     */
    private final int type_start = 0;
    private final int type_end = 1;
    private final int type_all = 3;
    private final int type_no = 2;
    RectF rectFSTROKE = new RectF();
    RectF rectFFull = new RectF();
    /**
     * Corner radius, also used as the overhang past a view edge so the rounded corners on that
     * side fall off-canvas and the box looks cut off by the minute boundary.
     */
    int round = dp2px(10);//圆角
    int bordheight = dp2px(23);
    String textString;
    TextPaint textPaint;
    int y;
    float linDentisiy;//竖线间距
    /**
     * Pixels per second of the minute (width / 60, set in getMaxData), so a seconds value maps
     * straight to an x offset.
     */
    float snoreDentsity;//每秒的宽度
    int currentIndex;
    int textWidth;//text的宽度
    int textHeight;//text的高度
    private int index;
    private float XScale;
    private float YScale;
    private String minute;
    /**
     * Reused by every getEventDutation call and overwritten each time, so their values only hold
     * until the next event is classified.
     */
    Calendar beginMinut = Calendar.getInstance();
    Calendar endMinut = Calendar.getInstance();
    Calendar begin = Calendar.getInstance();
    Calendar end = Calendar.getInstance();
    /**
     * df reads full timestamps; df2 reads only up to the minute, and because parse(String) may
     * stop before the end of the text, df2 applied to a full timestamp yields that minute with the
     * seconds dropped.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public BreathMonitorLandView(Context context) {
        super(context);
        init();
    }


    public BreathMonitorLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreathMonitorLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The label text is measured once here so onDraw can check whether the dropout label fits
        // inside a box without measuring on every frame.
        colorLine = getResources().getColor(R.color.red5);
        paint = new Paint();
        paint.setColor(colorLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);

        textString = getResources().getString(R.string.tuoluo);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dp2px(11));
        textPaint.setColor(getResources().getColor(R.color.gray_66));
        Rect rect = new Rect();
        textPaint.getTextBounds(textString, 0, textString.length(), rect);
        textHeight = rect.height();
        textWidth = rect.width();

    }

    /**
     * Sample value that reaches the top edge, since YScale = centerHeight / maxData: 0.8 maps to y
     * = 0 and -0.8 to the bottom.
     */
    private float maxData = 0.8f;
    /**
     * With fewer samples than this, getMaxData still divides the width by 150, so a short trace is
     * not stretched across the full width.
     */
    private final int minDataCount = 150;
    private int offsLeft = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = getHeight();
        width = getWidth();
        centerHeight = height * 1.0f / 2;

        //画线
        paint.setColor(getResources().getColor(R.color.gray_ea));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(1));
        // Five lines at sixths of the width; since the width is 60 seconds, they fall every 10
        // seconds.
        linDentisiy = (width - 0 - 0) / 6f;
        for (int i = 1; i < 6; i++) {
            canvas.drawLine(0 + linDentisiy * i, 0, 0 + linDentisiy * i, height, paint);
        }


        // A line needs at least two points, so empty or single-sample data draws only the grid.
        if (list != null && list.size() >= 2) {
            // Must run before the path is built, because XScale, YScale, offsLeft and
            // snoreDentsity are all recomputed here from the current width, height, size and
            // index.
            getMaxData(index);
            path.reset();
            // Example: height 200 gives centerHeight 100 and YScale 125, so a sample of 0.4 sits
            // at y = 50.
            float y = centerHeight - (list.get(0) * YScale);
            path.moveTo(0 + offsLeft, y);
            for (int i = 0; i < list.size(); i++) {
                y = centerHeight - (list.get(i) * YScale);
                path.lineTo(0 + offsLeft + XScale * i,
                        y);
            }
            paint.setColor(colorLine);
            canvas.drawPath(path, paint);
            if (monitorbreathe != null) {
                for (int i = 0; i < monitorbreathe.size(); i++) {
                    MonitorRespiratoryEvents event = monitorbreathe.get(i);
                    int type = getEventDutation(event);
                    if (type == -1) {
                        continue;
                    }
                    // The duration field is scaled by 0.4 to get seconds, the same factor
                    // getEventDutation uses, so the box end matches the classification; e.g. 25
                    // becomes 10 seconds.
                    int duration = (int) (event.getDuration() * 0.4f);
                    // In yyyy-MM-dd HH:mm:ss the text from index 17 is the two seconds digits; an
                    // unparsable redate makes getEndDate return an empty string, on which
                    // substring(17) throws StringIndexOutOfBoundsException.
                    int endsec = Integer.parseInt(getEndDate(event.getRedate(), duration).substring(17));
                    switch (type) {
                        // Example: width 600 gives 10 px per second; an event starting at second
                        // 12 lasting 10 seconds is boxed from x = 120 to x = 220.
                        case type_all://没有边界
                            int onX = Integer.parseInt(event.getRedate().substring(17, 19));
                            rectFSTROKE.set(0 + snoreDentsity * onX, bordheight, 0 + snoreDentsity * onX + ((int) (duration * snoreDentsity)),
                                    height - bordheight);
                            rectFFull.set(0 + snoreDentsity * onX, bordheight, 0 + snoreDentsity * onX + ((int) (duration * snoreDentsity)),
                                    height - bordheight);
                            break;
                        // Reached when the event began before this minute; the box starts one
                        // radius left of the edge and ends at the event's end second.
                        case type_end://结束/末尾
                            int offendx = endsec;
                            rectFSTROKE.set(0 - round, bordheight, 0 + (int) (offendx * snoreDentsity),
                                    height - bordheight);
                            rectFFull.set(0 - round, bordheight, 0 + (int) (offendx * snoreDentsity),
                                    height - bordheight);
                            break;
                        // Reached when the event runs past this minute; the box starts at the
                        // start second and overhangs the right edge by one radius.
                        case type_start://开始
                            int offset = Integer.parseInt(event.getRedate().substring(17, 19));
                            rectFSTROKE.set(0 + snoreDentsity * offset, bordheight, width + round,
                                    height - bordheight);
                            rectFFull.set(0 + snoreDentsity * offset, bordheight, width + round,
                                    height - bordheight);
                            break;
                        case type_no:
                            // The event covers the whole minute, so both rounded ends are pushed
                            // off-canvas.
                            rectFSTROKE.set(-round, bordheight, width + round,
                                    height - bordheight);
                            rectFFull.set(-round, bordheight, width + round,
                                    height - bordheight);
                            break;
                    }
                    paint.setStrokeWidth(dp2px(1));
                    // Only types 3, 2 and 0 are drawn, in blue, orange and gray, each as an
                    // outline and then a fill over the same rectangle; any other type still gets
                    // its rectangles set but nothing is painted.
                    if (event.getEventsType() == 3) {//呼吸暂停
                        paint.setColor(getResources().getColor(R.color.blue0));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRoundRect(rectFSTROKE, round, round, paint);
                        paint.setColor(getResources().getColor(R.color.blue33));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(rectFFull, round, round, paint);
                    } else if (event.getEventsType() == 2) {//低通气
                        paint.setColor(getResources().getColor(R.color.orange10));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRoundRect(rectFSTROKE, round, round, paint);
                        paint.setColor(getResources().getColor(R.color.orange11));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(rectFFull, round, round, paint);
                    } else if (event.getEventsType() == 0) {//脱落
                        paint.setColor(getResources().getColor(R.color.gray_99));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRoundRect(rectFSTROKE, round, round, paint);
                        paint.setColor(getResources().getColor(R.color.gray_1A));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(rectFFull, round, round, paint);
                        // The label is drawn only if there is at least text width plus 6dp of box
                        // visible inside both the left and the right edge of the view; it is
                        // placed 6dp in from the visible left edge, clamped to 0 when the box
                        // starts off-screen.
                        if (rectFFull.right >= textWidth + dp2px(6) && (width - rectFFull.left) >= textWidth + dp2px(6)) {
                            if (rectFFull.left < 0) {
                                canvas.drawText(textString, 0 + dp2px(6), rectFFull.top + dp2px(6) + textHeight, textPaint);
                            } else {
                                canvas.drawText(textString, rectFFull.left + dp2px(6), rectFFull.top + dp2px(6) + textHeight, textPaint);
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Classifies an event against the minute string: beginMinut is HH:mm:00 and endMinut is
     * HH:mm:59, while begin (through df2) is the event's start truncated to its minute and end is
     * the exact start plus duration * 0.4 seconds. Example: for minute 10:05, an event at 10:04:50
     * with duration 25 ends at 10:05:00, begin 10:04:00 is before beginMinut, and end falls inside
     * the minute, so it returns type_end.
     */
    private int getEventDutation(MonitorRespiratoryEvents event) {
        float dur = event.getDuration();
        try {
            beginMinut.setTime(df2.parse(minute));//第几分钟
            endMinut.setTime(df2.parse(minute));
            endMinut.set(Calendar.SECOND, 59);
            begin.setTime(df2.parse(event.getRedate()));//事件开始时间
            end.setTime(df.parse(event.getRedate()));
            end.add(Calendar.SECOND, (int) (dur * 0.4f));//事件结束时间

            // An event ending before the minute or starting after it is only logged; that case, a
            // parse failure and an unmatched range all fall through to -1.
            if (compare(end, beginMinut) < 0 || compare(endMinut, begin) < 0) {//事件不在此分钟
                Log.i(TAG, "该事件不再此分钟内 " + event.getRedate());
            } else {
                if ((compare(beginMinut, begin) <= 0)
                        && compare(endMinut, end) >= 0) {
                    return type_all;
                } else if ((compare(beginMinut, begin) <= 0)
                        && compare(begin, endMinut) <= 0
                        && compare(endMinut, end) <= 0) {//结束时间不在此分钟
                    return type_start;
                } else if ((compare(begin, beginMinut) < 0)
                        && compare(beginMinut, end) <= 0
                        && compare(end, endMinut) <= 0) {//开始时间不在此分钟
                    return type_end;
                } else if ((compare(begin, beginMinut) < 0)
                        && compare(endMinut, end) < 0) {//开始与结束都不在此分钟
                    return type_no;
                } else {
                    Log.i(TAG, "该事件未知范围 " + event.getRedate());
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private int compare(Calendar calendar1, Calendar calendar2) {
        // Difference in whole seconds, truncated to int; callers only test its sign.
        return (int) (calendar1.getTimeInMillis() / 1000 - calendar2.getTimeInMillis() / 1000);
    }

    /**
     * Strict check: a time equal to either bound returns false.
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        //设置当前时间
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        //设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        //设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        //处于开始时间之后，和结束时间之前的判断
        return date.after(begin) && date.before(end);
    }

    /**
     * Seconds from start_date to end_date, both in df format, truncated toward zero; a parse
     * failure also returns 0, so it cannot be told apart from equal times.
     */
    public int getDuration(String end_date, String start_date) {
        float duration = 0;
        long str1 = 0;
        long str2 = 0;
        try {
            str1 = df.parse(end_date).getTime();
            str2 = df.parse(start_date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        duration = (float) (str1 - str2) / 1000;
        return (int) duration;
    }

    public int getDuration(String end_date, Calendar start_date) {
        float duration = 0;
        long str1 = 0;
        long str2 = 0;
        try {
            str1 = df.parse(end_date).getTime();
            str2 = start_date.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        duration = (float) (str1 - str2) / 1000;
        return (int) duration;
    }

    /**
     * Returns redate plus duration seconds in df format, or an empty string if redate cannot be
     * parsed.
     */
    private String getEndDate(String redate, int duration) {
        Calendar end = Calendar.getInstance();
        try {
            end.setTimeInMillis(df.parse(redate).getTime());
            end.add(Calendar.SECOND, duration);
            return df.format(end.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Minutes between two df2-format strings as a float; parse failure returns 0.
     */
    public float getDuration2(String end_date, String start_date) {
        float duration = 0;
        long str1 = 0;
        long str2 = 0;
        try {
            str1 = df2.parse(end_date).getTime();
            str2 = df2.parse(start_date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        duration = (float) (str1 - str2) / 1000 / 60;
        return duration;
    }

    /**
     * 更新数据（移动平均后）并重绘
     *
     * @param index
     */
    public void notifyChang(int index, String minute, String[] list, List<MonitorRespiratoryEvents> monitorbreathe) {
        // index drives getMaxData: 0 right-aligns a short trace, -1 left-aligns it, and any other
        // value stretches the samples to the full width.
        this.index = index;
        this.minute = minute;
        this.monitorbreathe = monitorbreathe;
        List<Float> linelist = new ArrayList<>();
        // A null array gives an empty list and nothing but the grid is drawn; a non-numeric entry
        // throws NumberFormatException after the fields above are assigned but before list is
        // replaced.
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                linelist.add(Float.parseFloat(list[i]));
            }
        }
        maUtil.clear();
        this.list = maUtil.listToMa(linelist);
        invalidate();
    }

    /**
     * 移动平均
     *
     * @param maDay
     * @param linelist
     */
    private List<Float> initMA(int maDay, List<Float> linelist) {
        // Input shorter than maDay is returned as the same list. Otherwise the first maDay outputs
        // are running averages and the rest are sliding-window averages; e.g. maDay 3 over 3, 6,
        // 9, 12 gives 3, 4.5, 6, 9.
        if (linelist.size() < maDay) {
            return linelist;
        }

        //画取移动平均后的数据
        List<Float> malist = new ArrayList<>();
        float count = 0f;
        for (int i = 0; i < linelist.size(); i++) {
            float value = linelist.get(i);
            if (i < maDay) {//前maday 个数据，累计相加
                count += value;
                int temp = i + 1;
                malist.add(count / temp);
            } else {//第maday 之后个数据，累计相加
                count = count + value - linelist.get(i - maDay);
                malist.add(count / maDay);
            }
        }

        return malist;
    }


    private void getMaxData(int index) {
        int size = list.size();
        // Example with width 600 and 100 samples: size becomes 150, begin 50, XScale 4 and
        // offsLeft 200, so the trace fills the right two thirds.
        if (index == 0) {
            int begin = 0;
            if (size < minDataCount) {
                begin = minDataCount - size;
                size = minDataCount;
            }
            XScale = (width - 0 - 0) * 1.0f / size;
            offsLeft = (int) (begin * XScale);
        } else if (index == -1) {
            if (size < minDataCount) {
                size = minDataCount;
            }
            XScale = (width - 0 - 0) * 1.0f / size;
            offsLeft = 0;
        } else {
            XScale = (width - 0 - 0) * 1.0f / size;
            offsLeft = 0;
        }
        YScale = centerHeight / maxData;
        snoreDentsity = (width - 0 - 0) / 60f;
    }


    //////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////滑动监听
    //////////////////////////////////////////////////////////////////
    int x = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (onSlideChangeListener != null) {
                    if (x != 0 && (event.getX() - x) > dp2px(40)) {//左移
                        onSlideChangeListener.onSlideChangeListener(action_left);
                    } else if (x != 0 && (x - event.getX()) > dp2px(40)) {//右移
                        onSlideChangeListener.onSlideChangeListener(action_right);
                    }
                    break;
                }
        }
        return true;
    }

    /**
     * 模拟实时数据
     */
    private void test() {
        // The handler reposts itself every second without end, appending a random sample through
        // test2 on each tick.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                test2();
                this.sendEmptyMessageDelayed(1, 1000);
            }
        };
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void test2() {
        Random random = new Random();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Keeps a rolling window of the latest 20 samples.
        if (list.size() >= 20) {
            list.remove(0);
        }
        list.add((float) random.nextInt((int) maxData));
        invalidate();
    }

    ///////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////// 滑动监听
    ///////////////////////////////////////////////////////////////////
    private OnSlideChangeListener onSlideChangeListener;

    /**
     * Receives action_left or action_right from onTouchEvent.
     */
    public interface OnSlideChangeListener {
        public void onSlideChangeListener(int action_left);
    }

    public void setOnSlideChangeListener(OnSlideChangeListener onSlideChangeListener) {
        this.onSlideChangeListener = onSlideChangeListener;
    }

    public int dp2px(int dp) {
        // Rounds half up; e.g. density 2.75 times 40dp gives 110.5, which becomes 110.
        double d = getResources().getDisplayMetrics().density * (double) dp;
        return (int) (d + 0.5);
    }
}
