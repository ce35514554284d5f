/*
 * Draws a live waveform in place rather than scrolling it. Each notifyChang(float) moves a write
 * index one slot along a fixed buffer of 150 slots. It feeds the sample to sumUtil, stores the
 * value sumUtil returns, and requests a redraw. onDraw turns slots into x by width/dataCount and
 * into y by offset from the vertical centre scaled by centerHeight/maxData. After the index wraps,
 * the data from the previous pass that lies to the right of the index is drawn as a second path,
 * and a gray bar marks the write position. clearData zeroes the buffer and returns to the
 * first-pass state.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.app.sync.SumUtil;
import com.drasara.ys20.utils.MAUtil;
import com.drasara.ys20.utils.MAUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BreathMonitorView3 extends View {

    /**
     * Horizontal padding. It is fixed at 0, but it is added to every x position and to the width
     * used for the horizontal scale.
     */
    private final int paindleftdata = 0;

    private final int paindrightdata = 0;

    /**
     * 高度缩放系数
     */
    private final float heighScale = 1;

    /**
     * 测试用的随机数据
     */
    private List<Float> list = new ArrayList<Float>();

    /**
     * 默认采样点的个数
     */
    private int dataCount = 150;

    /**
     * 每次描绘对应的数据数组
     */
    private float[] datafloats = new float[dataCount];

    /**
     * 当前有效数据的下标
     */
    int currentIndex;
    /**
     * 画笔对象
     */
    private Paint paint,
    paint2;

    /**
     * 控件宽高
     */
    private int width, height;

    /**
     * 当前位置竖条的宽度
     */
    private int lineWidth;

    private int PcolorLine;
    /**
     * 曲线颜色
     */
    private int TcolorLine;
    private int PstartLineColor;
    /**
     * 当前位置竖条颜色
     */
    private int TstartLineColor;
    /**
     * 水平方向每个点之间的间隔
     */
    private float XScale;
    /**
     * 垂直方向上每个单位数据的高度
     */
    private float YScale;


    /**
     * 呼吸数据均线工具
     */
    private MAUtil maUtil;

    /**
     * 呼吸数据均线工具
     */
    private MAUtil2 maUtil2;

    /**
     * 是否仍在第一轮描绘（尚未回绕）
     */
    boolean isFirst = true;

    float centerHeight;

    Path path = new Path();

    Path path2 = new Path();

    Path Ppath = new Path();

    Path Ppath2 = new Path();

    SumUtil sumUtil;

    private float maxData = 100;

    public BreathMonitorView3(Context context) {
        super(context);
        // Each constructor creates the helpers before init(). The same windows (5, dataCount, 3)
        // are repeated in all three constructors.
        maUtil = new MAUtil(5, dataCount);
        maUtil2 = new MAUtil2(5, dataCount, 0.0015f);
        sumUtil = new SumUtil(3);
        init();
    }

    public BreathMonitorView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        maUtil = new MAUtil(5, dataCount);
        maUtil2 = new MAUtil2(5, dataCount, 0.0015f);
        sumUtil = new SumUtil(3);
        init();
    }

    public BreathMonitorView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maUtil = new MAUtil(5, dataCount);
        maUtil2 = new MAUtil2(5, dataCount, 0.0015f);
        sumUtil = new SumUtil(3);
        init();
    }

    private void init() {
        PcolorLine = getResources().getColor(R.color.red5);

        TcolorLine = getResources().getColor(R.color.blue10);
        // 动态曲线画笔
        paint = new Paint();
        paint.setColor(TcolorLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);

        paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        TstartLineColor = getResources().getColor(R.color.gray_E2);
        paint2.setColor(TstartLineColor);
        // The bar width converted from 4dp, e.g. 11px at density 2.75.
        lineWidth = dp2px(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bails out when there are fewer than two slots, because there would be no segment to
        // draw.
        if (datafloats.length < 2)
            return;
        // The size is re-read on every draw and must be set before getMaxData(), which derives
        // both scales from width and centerHeight.
        height = getHeight();
        width = getWidth();
        //垂直方位中心位置
        centerHeight = height * 1.0f / 2;

        getMaxData();
        path2.reset();
        path.reset();

        Ppath2.reset();
        Ppath.reset();
        path.moveTo(0 + paindleftdata, centerHeight);
        // Slots before currentIndex form the current pass, joined from the left edge at centre
        // height. From currentIndex on, the slots still hold the previous pass, so they are only
        // drawn once isFirst is false. path2 starts at currentIndex so the two passes are not
        // joined across the bar. Example: height 200 and maxData 100 give centerHeight 100 and
        // YScale 1, so a value of 30 plots at y 70.
        for (int i = 1; i < datafloats.length; i++) {
            if (i < currentIndex) {
                float startY = centerHeight - datafloats[i] * YScale;
                float startX = 0 + paindleftdata + i * XScale;
                path.lineTo(startX, startY);

            } else {
                if (!isFirst) {
                    if (i == currentIndex) {
                        float startY = centerHeight - datafloats[i] * YScale;
                        float startX = 0 + paindleftdata + i * XScale;
                        path2.moveTo(startX, startY);
                    } else {
                        float startY = centerHeight - datafloats[i] * YScale;
                        float startX = 0 + paindleftdata + i * XScale;
                        path2.lineTo(startX, startY);
                    }
                }
            }
        }
        paint.setColor(TcolorLine);
        canvas.drawPath(path, paint);
        canvas.drawPath(path2, paint);
        // 当前位置的竖条
        int rectLeft = (int) (XScale * currentIndex + paindleftdata);
        canvas.drawRect(rectLeft, 0, rectLeft + lineWidth, height, paint2);
    }

    /**
     * 动画停止，恢复初始状态
     */
    public void clearData() {
        // Zeroes every slot so that stale values from the previous pass are not drawn as path2
        // after a restart.
        for (int i = 0; i < datafloats.length; i++) {
            datafloats[i] = 0;
        }
        isFirst = true;
        currentIndex = 0;
        maUtil.clear();
        maUtil2.clear();
        invalidate();
    }

    /**
     * 重头开始画
     */
    public void resetDraw() {
        // Restarts at the left edge but keeps the buffer and sets isFirst false, so the old data
        // to the right of the index is still drawn.
        isFirst = false;
        currentIndex = 0;
    }

    /**
     * 改变数据
     */
    public void notifyChang(float d) {
        // Increments before writing and wraps to 1, not 0. For example, index 149 becomes 150,
        // which is at or over dataCount, so it becomes 1 and the wrapped flag is set.
        currentIndex = currentIndex + 1;
        if (currentIndex >= dataCount) {
            currentIndex = 1;
            isFirst = false;
        }
        sumUtil.add(d);
        // The slot receives sumUtil's value after the new sample is added, not the raw sample d.
        datafloats[currentIndex] = sumUtil.getVgaValue();
        invalidate();
    }


    /**
     * Takes effect on the next onDraw, through YScale = centerHeight / maxData. A max of 0 makes
     * that float division infinite.
     */
    public void setMax(float data) {
        maxData = data;
    }

    private void getMaxData() {
        // Sets both scales rather than returning anything. Width 300 over 150 slots gives 2px per
        // slot.
        XScale = ((width + paindleftdata + paindrightdata) * 1.00f / dataCount); // X轴间距
        YScale = (centerHeight / maxData);// Y轴间距

    }


    public void notifyChang(List<Float> value) {

    }

    public void notifyChang(String[] value) {

    }

    private void test() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                test2();
                sendEmptyMessageDelayed(1, 1000);
            }
        };
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void test2() {
        Random random = new Random();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() >= 20) {
            list.remove(0);
        }
        list.add((float) random.nextInt((int) maxData));
        invalidate();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(int dp) {
        // Adds 0.5 before the int cast so the result rounds to the nearest pixel. For example, 4dp
        // at density 2.75 is 11.0 + 0.5, which gives 11.
        float density = getContext().getResources().getDisplayMetrics().density;
        int px = (int) (density * dp + 0.5f);
        return px;
    }

}
