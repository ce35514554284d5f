/*
 * Draws a landscape chart of one breathing waveform over a time window of whole minutes, with
 * rounded boxes for respiratory events that overlap that window. notifyChang stores the window's
 * start and end minute strings, the event list and the waveform samples, then asks for a redraw.
 * onDraw draws a grid and calls getMaxData to set the scale fields. It then draws the curve and
 * asks getEventDutation how each event relates to the window before placing its box.
 * getEventDutation also writes the shared beginMinut Calendar that onDraw reads to place boxes.
 * Horizontal swipes longer than 40dp go to an OnSlideChangeListener.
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

import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.R;
import com.drasara.ys20.app.sync.SumUtil;
import com.drasara.ys20.entity.MonitorRespiratoryEvents;
import com.drasara.ys20.utils.MAUtil;
import com.drasara.ys20.utils.MAUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

//监测详情，单串呼吸数据，横屏View
public class BreathMonitorLand3View extends View {
    /**
     * Left and right insets, both 0; they are subtracted from the width in every scale and grid
     * calculation.
     */
    private final int paindleftdata = 0;
    private final int paindrightdata = 0;
    /**
     * The zero line sits at half of 90% of the height, so values of plus or minus maxData span the
     * top 90% of the view.
     */
    private final float heighScale = 0.9f;
    private final String TAG = "BreathMonitorLandView";
    TextPaint textPaint;
    Path path = new Path();
    private Paint paint;
    private int height;
    private int width;
    private List<Float> Tfloats = new ArrayList<>();
    private List<Float> Pfloats = new ArrayList<>();
    private int TcolorLine;
    private int PcolorLine;
    private int dataCount = 100;
    private float XScale;//x轴刻度比例
    private float YScale;//y轴刻度比例
    private int minuteCount = 1;
    /**
     * Built with a size of minuteCount * 600; setMinuteCount rebuilds both helpers when the minute
     * count changes.
     */
    private MAUtil maUtil = new MAUtil(3, minuteCount * 600);
    private MAUtil2 maUtil2 = new MAUtil2(5, minuteCount * 600, 0.0015f);
    /**
     * Codes returned by getEventDutation, which uses -1 for events that must not be drawn; type_no
     * is 2 and type_all is 3.
     */
    private final int type_start = 0;
    private final int type_end = 1;
    private final int type_all = 3;
    private final int type_no = 2;
    /**
     * These Calendars are reused on every call; getEventDutation sets beginMinut and onDraw then
     * measures event offsets from it, so classification must run before each box is placed.
     */
    Calendar beginMinut = Calendar.getInstance();
    Calendar endMinut = Calendar.getInstance();
    Calendar begin = Calendar.getInstance();
    Calendar end = Calendar.getInstance();
    /**
     * df reads timestamps to the second and df2 to the minute; df2 parses from the start of a
     * longer string and ignores the seconds, so it truncates to the minute.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private float padding;
    /**
     * Pixels per second across the window, set in getMaxData as width / (minuteCount * 60).
     */
    float snoreDentsity;
    /**
     * Used both as the corner radius and as the distance boxes overhang past the view edges so
     * that cut-off sides show no rounded corners.
     */
    int round = dp2px(10);
    RectF rectFSTROKE = new RectF();
    RectF rectFFull = new RectF();
    int x;
    float centerHeight;
    /**
     * Top and bottom inset of every event box.
     */
    int bordheight = dp2px(23);
    String durationText;
    int durationTextWidth;
    int durationTextHeight;
    String textString;
    int textWidth;
    int textHeight;
    /**
     * Layout mode from notifyChang, passed to getMaxData as statue.
     */
    private int index;
    /**
     * Window bounds in df2 format: startminute is the first minute and minute is the last, which
     * is read through its 59th second.
     */
    private String startminute;
    private String minute;
    private int offsLeft;
    private float dataheight;
    private List<MonitorRespiratoryEvents> monitorbreathe;
    SumUtil sumUtil = new SumUtil(3);
    /**
     * Sample value that maps to centerHeight above or below the zero line; also the exclusive
     * bound for test samples.
     */
    private float maxData = 100;
    private float linDentisiy;
    /**
     * Sample count that fills the width in getMaxData modes 0 and -1.
     */
    private final int minDataCount = 600;

    public BreathMonitorLand3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BreathMonitorLand3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreathMonitorLand3View(Context context) {
        super(context);
        init();
    }

    private void init() {
        PcolorLine = getResources().getColor(R.color.red5);
        TcolorLine = getResources().getColor(R.color.blue10);
        paint = new Paint();
        paint.setColor(TcolorLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dp2px(11));
        textPaint.setColor(getResources().getColor(R.color.black0));
        textString = getResources().getString(R.string.tuoluo);
        Rect bounds = new Rect();
        textPaint.getTextBounds(textString, 0, textString.length(), bounds);
        textHeight = bounds.height();
        textWidth = bounds.width();
        padding = dp2px(4);

        // Measured with a two-digit "10" so the width is a fixed reference for any duration label.
        durationText = "10" + getResources().getString(R.string.miao);
        textPaint.getTextBounds(durationText, 0, durationText.length(), bounds);
        durationTextHeight = bounds.height();
        durationTextWidth = bounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read on every draw, so getMaxData always scales to the current layout.
        height = getHeight();
        width = getWidth();
        centerHeight = height * heighScale / 2;
        //画方格
        paint.setColor(getResources().getColor(R.color.gray_ea));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(1));
        // Five equal columns; j runs 0..5 and draws six lines, both edges included, e.g. width
        // 1000 gives lines at 0, 200, 400, 600, 800 and 1000.
        linDentisiy = (width - paindleftdata - paindrightdata) / 5f;
        for (int j = 0; j <= 5; j++) {
            canvas.drawLine(j * linDentisiy, 0, j * linDentisiy, height, paint);
        }

        // A curve needs more than two samples; getMaxData is only reached from here and from the
        // Pfloats branch, so the scale fields keep their last values otherwise.
        if (Tfloats != null && Tfloats.size() > 2) {
            getMaxData(index);
            /*当图像无法占满坐标轴时，令图像向右缩放，从左向右零数据；当数据大于坐标轴时，直接从左向右描绘*/
            //画胸/腹曲线
            path.reset();
            // y = centerHeight - value * YScale with YScale = centerHeight / maxData; e.g. height
            // 400 gives centerHeight 180 and YScale 1.8, so value 50 lands at y 90.
            float starty = centerHeight - Tfloats.get(0) * YScale;
            path.moveTo(paindleftdata + offsLeft, starty);
            for (int i = 0; i < Tfloats.size(); i++) {
                float yori = centerHeight - Tfloats.get(i) * YScale;
                // Points are kept inside a padding band: too high is pinned to padding and too low
                // to dataheight, which getMaxData sets to height - padding.
                if (yori < padding) {
                    yori = padding;
                }
                if (yori > height - padding) {
                    yori = dataheight;
                }
                // x = offsLeft + XScale * i, so a nonzero offsLeft pushes a short series to the
                // right.
                path.lineTo(paindleftdata + offsLeft + XScale * i, yori);
            }
            paint.setColor(TcolorLine);
            canvas.drawPath(path, paint);
        }

        //画鼻气流曲线
        if (Pfloats != null && Pfloats.size() > 2) {
            getMaxData(index);
            path.reset();
            float starty = centerHeight - Pfloats.get(0) * YScale;
            path.moveTo(paindleftdata + offsLeft, starty);
            for (int i = 0; i < Pfloats.size(); i++) {
                float yori = centerHeight - Pfloats.get(i) * YScale;
                path.lineTo(paindleftdata + offsLeft + XScale * i, yori);
            }
            paint.setColor(PcolorLine);
            canvas.drawPath(path, paint);
        }


        //画呼吸事件
        if (monitorbreathe != null) {
            int dengx;
            int dengWidth;
            for (int i = 0; i < monitorbreathe.size(); i++) {
                MonitorRespiratoryEvents events = monitorbreathe.get(i);
                int eventType = getEventDutation(events);
                // getDuration() is scaled by 0.1 and truncated to whole seconds below, e.g. 155
                // gives 15; events with getDuration() below 1 are skipped.
                if (eventType != -1 && events.getDuration() >= 1) {//该事件位于此时间段内
                    int duration = (int) (0.1f * events.getDuration());
                    switch (eventType) {
                        case type_all:
                            //起始时刻
                            dengx = (int) ((DateUtil.toCalend(events.getRedate()).getTimeInMillis() - beginMinut.getTimeInMillis()) / 1000);
                            rectFSTROKE.set(paindleftdata + snoreDentsity * dengx, bordheight, snoreDentsity * dengx + paindleftdata + (int) (snoreDentsity * duration), height - bordheight);
                            rectFFull.set(paindleftdata + snoreDentsity * dengx, bordheight, snoreDentsity * dengx + paindleftdata + (int) (snoreDentsity * duration), height - bordheight);
                            break;
                        case type_no:
                            //覆盖整个时间段
                            rectFSTROKE.set(-round, bordheight, round + width, height - bordheight);
                            rectFFull.set(-round, bordheight, round + width, height - bordheight);
                            break;
                        case type_end:
                            //结束时刻
                            String eventEndDate = getEndDate(events.getRedate(), duration);
                            dengx = (int) ((DateUtil.toCalend(eventEndDate).getTimeInMillis() - beginMinut.getTimeInMillis()) / 1000);
                            dengWidth = (int) (dengx * snoreDentsity);
                            rectFSTROKE.set(-round, bordheight, dengWidth + paindleftdata, height - bordheight);
                            rectFFull.set(-round, bordheight, dengWidth + paindleftdata, height - bordheight);
                            break;
                        case type_start:
                            //起始时刻
                            dengx = (int) ((DateUtil.toCalend(events.getRedate()).getTimeInMillis() - beginMinut.getTimeInMillis()) / 1000);
                            // Starts inside the window and runs past the right edge.
                            rectFSTROKE.set(paindleftdata + snoreDentsity * dengx, bordheight, width + round, height - bordheight);
                            rectFFull.set(paindleftdata + snoreDentsity * dengx, bordheight, width + round, height - bordheight);
                            break;
                    }
                    // Each type draws an outline and then a fill over the same rectangle; event
                    // types other than 3, 2 and 0 draw nothing.
                    paint.setStrokeWidth(dp2px(1));
                    if (events.getEventsType() == 3) {
                        paint.setColor(getResources().getColor(R.color.red12));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRoundRect(rectFSTROKE, round, round, paint);
                        paint.setColor(getResources().getColor(R.color.red14));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(rectFFull, round, round, paint);
                        // The label is skipped when the box's right edge is within text width +
                        // 6dp of the left edge, or its left edge is that close to the right edge;
                        // e.g. text 40 px and 6dp = 18 px needs right ≥ 58.
                        if (rectFFull.right < durationTextWidth + dp2px(6)) {//item宽度不够放文字
                            continue;
                        } else if (width - rectFFull.left < durationTextWidth + dp2px(6)) {
                            continue;
                        } else {
                            // A box that starts off-screen gets its label pinned 6dp from the
                            // view's left edge.
                            if (rectFFull.left < 0) {
                                // The baseline is top + 6dp + text height, so the glyphs start
                                // about 6dp below the box top.
                                canvas.drawText(duration + getResources().getString(R.string.miao), paindleftdata + dp2px(6), rectFFull.top + dp2px(6) + durationTextHeight, textPaint);
                            } else {
                                canvas.drawText(duration + getResources().getString(R.string.miao), rectFFull.left + dp2px(6), rectFFull.top + dp2px(6) + durationTextHeight, textPaint);
                            }
                        }
                    } else if (events.getEventsType() == 2) {
                        paint.setColor(getResources().getColor(R.color.orange13));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRoundRect(rectFSTROKE, round, round, paint);
                        paint.setColor(getResources().getColor(R.color.orange14));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(rectFFull, round, round, paint);
                        if (rectFFull.right < durationTextWidth + dp2px(6)) {//item宽度不够放文字
                            continue;
                        } else if (width - rectFFull.left < durationTextWidth + dp2px(6)) {
                            continue;
                        } else {
                            if (rectFFull.left < 0) {
                                canvas.drawText(duration + getResources().getString(R.string.miao), paindleftdata + dp2px(6), rectFFull.top + dp2px(6) + durationTextHeight, textPaint);
                            } else {
                                canvas.drawText(duration + getResources().getString(R.string.miao), rectFFull.left + dp2px(6), rectFFull.top + dp2px(6) + durationTextHeight, textPaint);
                            }
                        }
                    } else if (events.getEventsType() == 0) {
                        paint.setColor(getResources().getColor(R.color.gray_99));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRoundRect(rectFSTROKE, round, round, paint);
                        paint.setColor(getResources().getColor(R.color.gray_1A));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(rectFFull, round, round, paint);
                        if (rectFFull.right < textWidth + dp2px(6)) {//item宽度不够放文字
                            continue;
                        } else if (width - rectFFull.left < textWidth + dp2px(6)) {
                            continue;
                        } else if (rectFFull.right - rectFFull.left < textWidth + dp2px(6) + dp2px(6)) {
                            continue;
                        } else {
                            if (rectFFull.left < 0) {
                                canvas.drawText(textString, paindleftdata + dp2px(6), rectFFull.top + dp2px(6) + textHeight, textPaint);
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
     * 判断此事件与当前时间段的关系（在此时间段内开始、在此时间段内结束、全包含、覆盖整个时间段、不在此时间段内）
     */
    private int getEventDutation(MonitorRespiratoryEvents events) {
        // The event end is its start plus 0.1 * duration seconds, matching the width drawn in
        // onDraw.
        float duration = events.getDuration();
        try {
            // The window runs from startminute at second 0 to minute at second 59, e.g. both 10:05
            // gives 10:05:00 to 10:05:59.
            beginMinut.setTime(df2.parse(startminute));
            endMinut.set(Calendar.SECOND, 0);
            endMinut.setTime(df2.parse(minute));
            endMinut.set(Calendar.SECOND, 59);
            // begin is read with df2, so it is the event's start truncated to the minute, while
            // end keeps full seconds; an event at 10:05:30 gets begin 10:05:00.
            begin.setTime(df2.parse(events.getRedate()));
            end.setTime(df.parse(events.getRedate()));
            end.add(Calendar.SECOND, (int) (0.1f * duration));
            // Overlap test: the event ends at or after the window start and starts at or before
            // the window end.
            boolean inTimeInterval = BreathMonitorLand3View.this.compare(BreathMonitorLand3View.this.end, beginMinut) >= 0 && BreathMonitorLand3View.this.compare(endMinut, begin) >= 0;
            if (inTimeInterval) {
                // Checks run in order: fully inside, starts inside, ends inside, covers the
                // window.
                if (BreathMonitorLand3View.this.compare(beginMinut, begin) <= 0 && BreathMonitorLand3View.this.compare(endMinut, end) >= 0) {//全包含
                    return type_all;
                } else if (BreathMonitorLand3View.this.compare(beginMinut, begin) <= 0 && BreathMonitorLand3View.this.compare(begin, endMinut) <= 0 && BreathMonitorLand3View.this.compare(endMinut, end) <= 0) {//在此时间段内开始
                    return type_start;
                } else if (BreathMonitorLand3View.this.compare(begin, beginMinut) < 0 && BreathMonitorLand3View.this.compare(beginMinut, end) <= 0 && BreathMonitorLand3View.this.compare(end, endMinut) <= 0) {//在此时间段内结束
                    return type_end;
                } else if (BreathMonitorLand3View.this.compare(begin, beginMinut) < 0 && BreathMonitorLand3View.this.compare(endMinut, end) < 0) {//覆盖整个时间段
                    return type_no;
                } else {
                    Log.i(TAG, "该事件未知范围 " + events.getRedate());
                }
            } else {
                Log.i(TAG, "该事件不再此分钟内 " + events.getRedate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private int compare(Calendar begin, Calendar beginMinut) {
        // Both times are cut to whole seconds before subtracting; callers only use the sign.
        return (int) (begin.getTimeInMillis() / 1000 - beginMinut.getTimeInMillis() / 1000);
    }


    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        // 设置当前时间
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        // 设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        // 设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        // Strictly between: equal start or end times return false.
        return date.after(begin) && date.before(end);
    }

    /**
     * 获得两个日期的时间差，以秒为单位;解析失败返回0
     */
    public int getDuration(String end_date, String start_date) {
        long a, b;
        try {
            a = df.parse(end_date).getTime();
            b = df.parse(start_date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // Milliseconds to whole seconds, truncated toward zero, e.g. 90500 ms gives 90.
        return (int) ((a - b) / 1000.0f);
    }

    /**
     * 获得两个日期的时间差，以秒为单位;解析失败返回0
     */
    public int getDuration(String monitorEventStartTime, Calendar monitorStartTime) {
        long a, b;
        try {
            a = df.parse(monitorEventStartTime).getTime();
            b = monitorStartTime.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) ((a - b) / 1000.0f);
    }

    /**
     * 获取结束时间
     *
     * @param start    短事件或长事件的起始时间
     * @param duration 事件持续时间，单位：秒
     * @return 结束时间，解析失败返回空字符串
     */
    private String getEndDate(String start, int duration) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(df.parse(start).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Seconds can carry into the next minute, e.g. 10:05:50 plus 15 s gives 10:06:05.
        calendar.add(Calendar.SECOND, duration);
        return df.format(calendar.getTime());
    }

    /**
     * 获得两个日期的时间差，以分钟为单位;解析失败返回0
     */
    public float getDuration2(String end_date, String start_date) {
        long a, b;
        try {
            a = df2.parse(end_date).getTime();
            b = df2.parse(start_date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // Both times are cut to the minute by df2, so the result is a whole number of minutes.
        return ((a - b) / 1000.0f / 60.0f);
    }

    public void notifyChang(int statue, String startminute, String minute, List<String> thorax, List<MonitorRespiratoryEvents> monitorbreathe) {
        // statue becomes index and picks the horizontal layout mode in getMaxData.
        this.index = statue;
        this.startminute = startminute;
        this.minute = minute;
        this.monitorbreathe = monitorbreathe;
        // Each string goes through Float.parseFloat, which throws on non-numeric text; a null list
        // yields an empty series.
        List<Float> thoraxf = new ArrayList<>();
        if (thorax != null) {
            for (int i = 0; i < thorax.size(); i++) {
                thoraxf.add(Float.parseFloat(thorax.get(i)));
            }
        }
        // maUtil is cleared before the new list goes through listToMa2, and the result replaces
        // Tfloats.
        maUtil.clear();
        Tfloats = maUtil.listToMa2(thoraxf);
        // Schedules onDraw with the new fields.
        invalidate();
    }

    /**
     * 均值滤波
     */
    private List<Float> initMA(int period, List<Float> data) {
        // Lists shorter than the period are returned as they are, not copied.
        if (data.size() < period) {
            return data;
        }
        List<Float> ma = new ArrayList<>();
        float sum = 0;
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            float x = data.get(i);
            // Until period samples are seen, each output averages all samples so far; e.g. period
            // 3 on 3, 6, 9, 12 gives 3, 4.5, 6, 9.
            if (i < period) {
                sum = sum + x;
                count = i + 1;
            } else {
                sum = sum + x - data.get(i - period);
                count = period;
            }
            ma.add(sum / count);
        }
        return ma;
    }

    /**
     * 计算绘图的坐标比例
     *
     * @param statue 0：数据不足600个时靠右绘制；-1：数据不足600个时靠左绘制；其他：按数据量铺满坐标轴
     */
    private void getMaxData(int statue) {
        offsLeft = 0;
        int dataSize = Tfloats.size();
        int oddSize = 0;//不足600个时左侧空出的数据个数
        // Mode 0 pads short data to 600 slots on the left; e.g. width 1200 and 300 samples give
        // XScale 2 and offsLeft 600, so the curve fills the right half.
        if (statue == 0) {
            if (dataSize < minDataCount) {
                oddSize = minDataCount - dataSize;
                dataSize = minDataCount;
            }
            XScale = (width - paindleftdata - paindrightdata) * 1f / dataSize;//根据数据量算边界刻度
            offsLeft = (int) (XScale * oddSize);//左侧空出部分的宽度
        } else if (statue == -1) {
            // Same scale as mode 0 but no offset, so short data fills the left part of the width.
            if (dataSize < minDataCount) {
                dataSize = minDataCount;
            }
            XScale = (width - paindleftdata - paindrightdata) * 1f / dataSize;//根据数据量算边界刻度
            offsLeft = 0;
        } else {
            // Any other mode stretches the actual count across the full width, e.g. 300 samples at
            // width 1200 gives XScale 4.
            XScale = ((width - paindleftdata - paindrightdata) * 1f) / dataSize;//根据数据量算边界刻度
            offsLeft = 0;
        }

        // Scales the value maxData to centerHeight.
        YScale = centerHeight / maxData;
        // Pixels per second for event boxes, tied to minuteCount rather than to the sample count.
        snoreDentsity = (width - paindleftdata - paindrightdata) / (minuteCount * 60f);
        dataheight = height - padding;
    }

    public void setMinuteCount(int minuteCount) {
        // New helpers are built so later notifyChang calls use the new window length;
        // snoreDentsity follows on the next getMaxData.
        this.minuteCount = minuteCount;
        maUtil = new MAUtil(3, minuteCount * 600);
        maUtil2 = new MAUtil2(5, minuteCount * 600, 0.0015f);

    }

    private void test() {
        //test
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                BreathMonitorLand3View.this.test2();
                sendEmptyMessageDelayed(1, 1000);
            }
        };
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void test2() {
        Random random = new Random();
        if (Tfloats == null) {
            Tfloats = new ArrayList<>();
        }
        // Keeps at most 20 samples by dropping the oldest, then appends a random int in [0,
        // maxData).
        if (Tfloats.size() >= 20) {
            Tfloats.remove(0);
        }
        Tfloats.add((float) random.nextInt((int) maxData));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is kept for comparison when the finger lifts.
                x = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (onSlideChangeListener != null) {
                    // A rightward move of more than 40dp reports action_left and a leftward one
                    // reports action_right; x == 0 means no down position was stored.
                    if (x != 0 && event.getX() - x > dp2px(40)) {
                        onSlideChangeListener.onSlideChangeListener(action_left);
                    } else if (x != 0 && x - event.getX() > dp2px(40)) {
                        onSlideChangeListener.onSlideChangeListener(action_right);
                    }
                }
                break;
        }
        // Every event is consumed so that ACTION_UP reaches this view after ACTION_DOWN.
        return true;
    }

    private OnSlideChangeListener onSlideChangeListener;

    public void setOnSlideChangeListener(OnSlideChangeListener onSlideChangeListener) {
        this.onSlideChangeListener = onSlideChangeListener;
    }

    public static final int action_left = 1;
    public static final int action_right = 2;

    public interface OnSlideChangeListener {
        void onSlideChangeListener(int action);
    }

    public int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        double d = density * dp;
        // Adding 0.5 before the cast rounds half up, e.g. density 2.75 × 11 = 30.25 gives 30.
        return (int) (d + 0.5);
    }
}
