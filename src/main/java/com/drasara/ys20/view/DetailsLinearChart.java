/*
 * Draws a list of per-minute monitoring records as a stacked bar chart. Each minute gets one
 * column, with apnea (red) at the bottom, hypopnea (orange) above it and snore (yellow) on top.
 * The columns are scaled so the tallest combined stack fills dataHeigth. Below the bars sit a thin
 * strip coloured by body position and the start and end time labels. A press or drag maps the
 * touch x to a minute index, stores it in currselectindex, notifies the listener and redraws with
 * the slider bitmap over that column. onDraw recomputes width and the scales through getMaxData on
 * every pass, and onTouchEvent reuses the width and dataXdensity left by the last draw, so data
 * must arrive through notfiyDateChange first.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.drasara.ys20.R;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.entity.SleepPosture;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DetailsLinearChart extends FrameLayout {


    /**
     * Measured in init from the R.string.dahan text at 14sp; ysdtqTextWidth and yshxztTextWidth
     * below are measured the same way.
     */
    private int dhTextWidth;

    private int yshxztTextWidth;

    private int ysdtqTextWidth;
    /**
     * Called from onTouchEvent and setSelectPossion each time the selection moves to a different
     * valid index.
     */
    private onSelectChangeListener monSelectChangeListener;
    /**
     * Decoded once in init and drawn at the top edge, centred over the selected column.
     */
    private Bitmap bitmap;

    public DetailsLinearChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setonSelectChangeListener(onSelectChangeListener listener) {
        this.monSelectChangeListener = listener;
    }


    /**
     * Stores the given list itself rather than a copy, clears the selection to -1 (meaning none)
     * and schedules a redraw.
     */
    public void notfiyDateChange(List<MonitorMinute> list) {
        this.list = list;
        currselectindex = -1;
        invalidate();
    }

    private void init() {
        rect1 = new Rect();
        rect2 = new Rect();
        rect3 = new Rect();


        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.uisliding);


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A FrameLayout is a ViewGroup, which by default skips onDraw; without this line the chart
        // would never paint.
        setWillNotDraw(false);

        Rect rect = new Rect();


        paintdialog = new Paint();
        paintdialog.setStyle(Paint.Style.FILL);
        paintdialog.setColor(getResources().getColor(R.color.white_ff));

        paintexttime = new Paint();
        paintexttime.setColor(getResources().getColor(R.color.black5));
        paintexttime.setTextSize(sp2px(11));
        paintexttime.setAntiAlias(true);
        // The sample time string is measured at 11sp; XTimeHeight later serves as the baseline
        // offset below curentHeight for both time labels.
        paintexttime.getTextBounds(" 01:23", 0, " 01:23".length(), rect);
        XTimeWidth = rect.width();
        XTimeHeight = rect.height();

        // The same Rect is reused for each measurement, and every getTextBounds call overwrites
        // it, so each width must be read right after its own call.
        paintexttime.setTextSize(sp2px(14));
        dh2 = getContext().getString(R.string.dahan);
        paintexttime.getTextBounds(dh2, 0, dh2.length(), rect);
        dhTextWidth = rect.width();
        XTextHeight = rect.height();

        fb3 = getContext().getString(R.string.ysdtq);
        paintexttime.getTextBounds(fb3, 0, fb3.length(), rect);
        ysdtqTextWidth = rect.width();

        zh4 = getContext().getString(R.string.yshxzt);
        paintexttime.getTextBounds(zh4, 0, zh4.length(), rect);
        yshxztTextWidth = rect.width();

        paint = new Paint();
    }

    private List<MonitorMinute> list;
    /**
     * Horizontal margins: the columns start at paindleftdata, and onTouchEvent ignores touches
     * inside either margin.
     */
    private int paindleftdata = dp2px(10);
    private int paindrightdata = dp2px(10);

    private Paint paintdialog;


    private int dataHeigth = dp2px(100);
    private int datapaddingHeight = dp2px(10);

    private int XpaddingHeight = dp2px(4);
    private int Xheight = dp2px(4);


    private int XTimeWidth;
    private int XTimeHeight;

    private Paint paintexttime;

    private int XtimepaddingHeight = dp2px(6);

    private int Xtimepaddingwidth = dp2px(2);
    private int XTextHeight;

    private int XTextpaddingHeight = dp2px(16);

    private int XTextpaddingleft = dp2px(2);
    private int squareLenght = dp2px(13);

    private int height;
    private int width;

    /**
     * Lists shorter than 240 entries are still divided into 240 slots, so a short recording fills
     * only the left part of the width. For example, with width 1080 and 30px margins, 100 minutes
     * give 1020/240 = 4.25px per column and a span of 425px.
     */
    private int minDataNumber = 240;
    /**
     * The end-time label is drawn only when there are more than 40 entries.
     */
    private int minDuration = 40;
    private DecimalFormat df = new DecimalFormat("00");

    private boolean enable = true;

    /**
     * Cleared only for the duration of dissmess.
     */
    private boolean isShowPop = true;
    private boolean isShowPopGuide = false;
    private boolean isShowX;

    @Override
    public void onDraw(Canvas canvas) {

        // Guide mode replaces the whole chart until the flag is cleared.
        if (isShowPopGuide) {
            showPopGuide(canvas);
            return;
        }
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }


        // Cached here because onTouchEvent checks touches against these last drawn sizes.
        height = getHeight();
        width = getWidth();



        /**
         * 计算横向密度和纵向比例
         */
        getMaxData();

        // curentHeight serves as a vertical cursor, first at the top of the bar area and later at
        // the time-label row.
        curentHeight = datapaddingHeight;
        for (int i = 0; i < list.size(); i++) {

            MonitorMinute m = list.get(i);

            /**
             * 画数据
             */


            rect1.left = (int) (paindleftdata + i * dataXdensity);
            rect1.bottom = curentHeight + dataHeigth;
            rect1.right = (int) (rect1.left + dataXdensity);
            // The three rectangles stack, each starting at the top of the one below it. With
            // dataHeigth 300, a max of 15 and a minute of 5 apnea, 3 hypopnea and 2 snore, the
            // segments are 100, 60 and 40px, a 200px stack.
            rect1.top = (int) (rect1.bottom - (m.getApneaCount() * YApneaScale));
            paint.setColor(getResources().getColor(R.color.red6));
            canvas.drawRect(rect1, paint);


            rect2.left = rect1.left;
            rect2.bottom = rect1.top;
            rect2.right = rect1.right;
            rect2.top = rect2.bottom - (int) (m.getHypopneaCount() * YdtqScale);

            paint.setColor(getResources().getColor(R.color.orange7));
            canvas.drawRect(rect2, paint);

            rect3.left = rect1.left;
            rect3.bottom = rect2.top;
            rect3.right = rect1.right;

            rect3.top = rect3.bottom - (int) (m.getSnoreCount() * YSnoreScale);

            paint.setColor(getResources().getColor(R.color.yel1owFE));// 黄色
            canvas.drawRect(rect3, paint);

            /**
             * 画体位
             */


            int topbody = datapaddingHeight + dataHeigth + XpaddingHeight;
            float leftbody = paindleftdata + i * dataXdensity;

            float rightbody = leftbody + dataXdensity;
            int bottombody = topbody + Xheight;

            int posti = m.getBodyposition();
            // Codes 4, 5 and 6 get their own colours; every other value, including 0, falls back
            // to green4.
            switch (posti) {
                case 4:
                    paint.setColor(getResources().getColor(R.color.green3));
                    break;
                case 5:
                    paint.setColor(getResources().getColor(R.color.blue8));
                    break;
                case 6:
                    paint.setColor(getResources().getColor(R.color.candyPink2));
                    break;
                default:
                    paint.setColor(getResources().getColor(R.color.green4));
                    break;
            }
            canvas.drawRect(leftbody, topbody, rightbody, bottombody, paint);


        }

        // Half a column width, used to centre the slider bitmap.
        centent = dataXdensity / 2f;
        oldTextX = 0;
        // The cursor moves below the posture strip and its gap to the time-label row.
        curentHeight = datapaddingHeight + dataHeigth + XpaddingHeight + Xheight + XtimepaddingHeight;
        // substring(11, 16) takes HH:mm from a "yyyy-MM-dd HH:mm:ss" string; a shorter date string
        // throws StringIndexOutOfBoundsException.
        String start = this.list.get(0).getMonitorDate().substring(11, 16);
        String end = this.list.get(this.list.size() - 1).getMonitorDate().substring(11, 16);
        paintexttime.setColor(getResources().getColor(R.color.gray_99));
        paintexttime.setTextSize(dp2px(12));
        paintexttime.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(start, paindleftdata, curentHeight + XTimeHeight, paintexttime);
        // Right-aligned end label: with fewer than 240 entries it ends at the right edge of the
        // last column, otherwise at the right margin.
        if (this.list.size() > minDuration) {
            paintexttime.setTextAlign(Paint.Align.RIGHT);
            if (this.list.size() < minDataNumber) {

                canvas.drawText(end, paindrightdata + this.list.size() * dataXdensity, curentHeight + XTimeHeight, paintexttime);
            } else {

                canvas.drawText(end, width - paindrightdata, curentHeight + XTimeHeight, paintexttime);
            }
        }


        // The slider is drawn only for a selection inside the list and while isShowPop is true.
        if (currselectindex != -1 && currselectindex < list.size()) {
            if (isShowPop) {
                if (currselectindex >= 0 && currselectindex < list.size()) {

                    int centent = (int) (paindleftdata + (dataXdensity * currselectindex) + this.centent);
                    int bh = bitmap.getHeight();
                    int bw = bitmap.getWidth();
                    // Example: margin 30, column 4.25px, index 100 gives a centre of 30 + 425 + 2
                    // = 457, so a bitmap 40px wide is drawn from x = 437.
                    canvas.drawBitmap(bitmap, centent - bw / 2, 0, paint);
                }
            }
            canvas.save();
        }


    }


    /**
     * 初始化体位集合
     */
    private List<SleepPosture> initX() {
        if (list == null) {
            return null;
        }
        List<SleepPosture> listx = new ArrayList<>();
        SleepPosture s = null;
        int dur = 0;
        for (int i = 0; i < list.size(); i++) {
            MonitorMinute m = list.get(i);
            int nowbodysition = m.getBodyposition();
            if (s == null) {
                s = new SleepPosture();
                listx.add(s);
                dur++;
                s.setDuaration(dur);
                s.setPosture(nowbodysition);
            } else {
                if (s.getPosture() != nowbodysition) {
                    s.setDuaration(dur);
                    s = new SleepPosture();
                    listx.add(s);
                    s.setPosture(nowbodysition);
                    dur = 1;
                } else {
                    dur++;
                }
            }
        }


        return listx;
    }

    /**
     * 下一个体位
     */

    public int setSelectPossionAfter(int possion) {
        // A possion of -1 means start from the current selection.
        if (possion == -1) {
            possion = currselectindex;
        }

        while (++possion < list.size()) {
        }


        return -1;
    }

    /**
     * 上一个体位
     */
    public int setSelectPossionBefor(int possion) {
        if (possion == -1) {
            possion = currselectindex;
        }


        while (--possion >= 0) {
        }

        return -1;
    }


    /**
     * 请求父布局不拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        // While the chart is enabled, every event asks the parent not to intercept, so a scrolling
        // container cannot take over a horizontal drag.
        if (enable) {

            ViewParent parent = getParent();
            parent.requestDisallowInterceptTouchEvent(true);

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!enable) {
            return false;
        }


        if (list == null) {
            return false;
        }

        switch (event.getAction()) {
            // When the list is not empty, ACTION_DOWN falls through so that a press is handled
            // exactly like a move.
            case MotionEvent.ACTION_DOWN://按下
                if (list.isEmpty()) {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:


                x = (int) event.getX();
                y = (int) event.getY();
                // Returning false on ACTION_DOWN means the view receives no further events of that
                // gesture.
                if (x < paindleftdata || x > width - paindrightdata) {
                    return false;
                }

                // index = (x - left margin) / column width, truncated. For example, x = 455,
                // margin 30 and width 4.25 give index 100. With fewer than 240 entries the index
                // can pass the end of the list; it is still stored, but no listener call or redraw
                // follows, and onDraw then skips the slider.
                int skip = (int) (1.0f * (x - paindleftdata) / dataXdensity);

                // An unchanged index skips the listener and the redraw.
                if (currselectindex == skip) {
                    break;
                }

                currselectindex = skip;

                if (currselectindex >= 0 && currselectindex < list.size()) {

                    if (monSelectChangeListener != null) {
                        monSelectChangeListener.onSelectChange(this, list.get(currselectindex), currselectindex);
                    }


                    invalidate();
                    Log.i("MotionEvent", "X=" + x + " y=" + y + " oldX=" + oldX + " oldY=" + oldY);
                    // This check runs after the selection has already changed and the redraw has
                    // been requested.
                    if (y <= 0 || y > height) {
                        return false;
                    }
                }


                break;
            case MotionEvent.ACTION_UP:


            case MotionEvent.ACTION_CANCEL:

                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Starts at 0 by Java default until notfiyDateChange or dissmess sets -1 (no selection).
     */
    private int currselectindex;

    /**
     * Selects from code; an out-of-range index or a repeat of the current index does nothing. The
     * list must already be set, since list.size() is called first.
     */
    public void setSelectPossion(int possion) {

        if (possion >= 0 && possion <= list.size() - 1) {
            if (currselectindex == possion) {
                return;
            }
            currselectindex = possion;
            if (monSelectChangeListener != null) {
                monSelectChangeListener.onSelectChange(this, list.get(currselectindex), currselectindex);
            }

            invalidate();
        }
    }

    private int x;
    private int y;
    private int oldX;
    private int oldY;
    /**
     * Pixel width of one minute column, recomputed by getMaxData on each draw.
     */
    float dataXdensity;
    float dataYdensity;

    private Paint paint;
    private Rect rect1;
    private Rect rect2;
    private Rect rect3;
    private float YApneaScale;
    private float YdtqScale;
    private float YSnoreScale;
    private float centent;
    float oldTextX;


    String dh2;
    String fb3;
    String zh4;
    /**
     * With all weights at 1, getMaxData sums the three counts equally when it finds the tallest
     * stack.
     */
    private final int Snoreweight = 1;
    private final int Apneaweight = 1;
    private final int dtqweight = 1;
    private int curentHeight = 0;

    public interface onSelectChangeListener {
        void onSelectChange(DetailsLinearChart chart, MonitorMinute monitorSecond, int currselectindex);
    }


    /**
     * Field initializers call this after super(context, attrs) returns, so getContext() is already
     * available. Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 gives (int)
     * 28.0 = 28.
     */
    private int dp2px(int number) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (number * density + 0.5f);
    }

    private int sp2px(int number) {
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (number * density + 0.5f);
    }

    /**
     * A zero height hides the posture strip, and the time labels move up by the same amount
     * because curentHeight includes Xheight.
     */
    public void setShowX(boolean b) {
        this.isShowX = b;
        Xheight = b ? dp2px(4) : 0;
        invalidate();
    }

    /**
     * When false, onTouchEvent returns false and dispatchTouchEvent stops asking the parent not to
     * intercept.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;

    }

    public void showPopGuide() {
        isShowPopGuide = true;
        invalidate();
    }

    private void showPopGuide(Canvas canvas) {

    }

    /**
     * invalidate only schedules a draw, so isShowPop is true again by the time onDraw runs; the
     * slider is hidden because the index is -1.
     */
    public void dissmess() {
        isShowPop = false;
        currselectindex = -1;
        invalidate();
        isShowPop = true;
    }

    /**
     * max starts at 1, so all-zero data gives a scale of dataHeigth and zero-height bars instead
     * of a division by zero. Example: stacks peaking at 15 with dataHeigth 300 give a scale of
     * 20px per event.
     */
    private void getMaxData() {
        if (list == null) {
            return;
        }
        int size = list.size();
        int number = 0;
        if (size < minDataNumber) {
            number = minDataNumber;
        } else {
            number = list.size();
        }
        dataXdensity = (width - (paindleftdata + paindrightdata)) * 1.0f / number;
        float max = 1;
        for (MonitorMinute m : list) {
            float tempe = m.getApneaCount() * Apneaweight + m.getHypopneaCount() * dtqweight + m.getSnoreCount() * Snoreweight;

            if (tempe > max) {
                max = tempe;
            }

        }

        dataYdensity = dataHeigth * 1.0f / max;


        YdtqScale = dataHeigth / max;
        YApneaScale = dataHeigth / max;
        YSnoreScale = dataHeigth / max;


    }

    /**
     * Builds 41 random sample minutes that share one date string; because i/100 is 0 for every i
     * below 100, each one gets body position 0.
     */
    private void getList() {
        list = new ArrayList<>();
        Random r = new Random();
        for (int i = 0; i < 41; i++) {
            MonitorMinute m = new MonitorMinute();
            m.setSnoreCount(r.nextInt(20));
            m.setBodyposition(i / 100 % 4);
            m.setMonitorDate("2020-01-23 12:26:36");
            m.setApneaDuration(r.nextInt(10));
            m.setHypopneaDuration(r.nextInt(10));
            list.add(m);
        }
    }
}
