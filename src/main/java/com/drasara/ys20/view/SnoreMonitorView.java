/*
 * Draws a sweep chart of sample values. notifyChang writes each batch of values into a fixed array
 * of 3000 slots and advances the write position. onDraw plots the current sweep to the left of
 * that position and, once an earlier sweep exists, the older data to its right, with a vertical
 * bar between them. Snore markers are kept as batch numbers and drawn as red dots on the center
 * line. clearData empties everything, while resetDraw restarts the sweep but keeps the old samples
 * visible.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.drasara.ys20.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SnoreMonitorView extends View {

    private Paint paint;
    private Paint paint2;
    private int colorLine;
    private int startLineColor;
    private int lineWidth;
    /**
     * Number of the current batch within the sweep, starting at 1; snore markers store this value.
     */
    int sum = 0;
    float centerHeight;
    /**
     * Samples per batch; a marker's batch number times this gives its sample index on the x axis.
     */
    private final int dataSize = 20;
    /**
     * Batches per sweep; together with dataSize it sizes floats to 3000 samples.
     */
    private final int count = 150;
    private  int dataCount = 20 * count;
    private float[] floats = new float[dataCount];
    /**
     * Next slot of floats to write; samples before it belong to the current sweep, and those from
     * it onward belong to the previous one.
     */
    int currentIndex;
    Path path;
    Path path2 ;
    private List<Float> list;
    private float XScale, YScale;

    private final int paindleftdata = 0;
    private final int paindrightdata = 0;
    private int width, height;
    private final float heighScale = 1.0f;
    /**
     * Sample value that reaches the top edge, because YScale maps it to centerHeight above the
     * center line.
     */
    private final float maxData = 2200;
    /**
     * True until the first wraparound or resetDraw; while true, the slots from currentIndex onward
     * hold no earlier sweep and are not drawn.
     */
    boolean isFirst = true;
    /**
     * Field initializers run after the View constructor, so getContext() already works for dp2px
     * here.
     */
    private float radius =dp2px(4);
    List<Integer> snoreList = new ArrayList<>();

    public SnoreMonitorView(Context context) {
        super(context);
        path = new Path();
        path2 = new Path();
        init();
    }

    public SnoreMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        path2 = new Path();
        init();
    }

    public SnoreMonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
        path2 = new Path();
        init();
    }

    private void init() {
        colorLine = getResources().getColor(R.color.green2);
        paint = new Paint();
        paint.setColor(colorLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setAntiAlias(true);
        startLineColor = getResources().getColor(R.color.gray_E2);
        lineWidth = dp2px(4);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (floats.length < 2) return;
        height = getHeight();
        width = getWidth();
        centerHeight = height * 1f / 2;
        // Example: width 1080 gives XScale 0.36 px per sample; height 400 gives centerHeight 200
        // and YScale 200/2200, so a value of 1100 is drawn at y 100.
        getMaxData();
        path2.reset();
        path.reset();
        // Positive values rise above the center line and negative ones fall below it.
        float y = centerHeight - floats[0] * YScale;
        path.moveTo(0 + paindleftdata, y);
        // With the write position at 0 and an older sweep present, the whole line is old data, so
        // path2 must also start at slot 0.
        if (!isFirst && currentIndex == 0) {
            path2.moveTo(0 + paindleftdata, y);
        }
        for (int j = 1; j < floats.length; j++) {
            if (j < currentIndex) {
                y = centerHeight - floats[j] * YScale;
                path.lineTo(0 + paindleftdata + XScale * j, y);
            } else {
                if(!isFirst) {
                    // The old sweep opens a new subpath at currentIndex so that it never joins the
                    // last point of the new sweep.
                    if (j == currentIndex) {
                        y = centerHeight - floats[j] * YScale;
                        path2.moveTo(0 + paindleftdata + XScale * j, y);
                    } else {
                        y = centerHeight - floats[j] * YScale;
                        path2.lineTo(0 + paindleftdata + XScale * j, y);
                    }
                }
            }
        }
        paint.setColor(colorLine);
        canvas.drawPath(path, paint);
        canvas.drawPath(path2, paint);
        for(Integer dd : snoreList){
            // Batch number to x: batch 3 sits at sample 60, which is 21.6 px when XScale is 0.36.
            int s = (int) (0 + paindleftdata + XScale * dd * dataSize);
            // A white disc 1 dp larger is drawn first so the red dot gets a white ring over the
            // line.
            paint2.setColor(getResources().getColor(R.color.white_ff));
            canvas.drawCircle(s, centerHeight, radius+dp2px(1), paint2);
            paint2.setColor(getResources().getColor(R.color.red8));
            canvas.drawCircle(s, centerHeight, radius, paint2);
        }
        paint2.setColor(startLineColor);
        // The bar marks the write position, which is where the next batch will appear.
        int startLine = (int) (0 + paindleftdata + XScale * currentIndex);
        canvas.drawRect(startLine, 0, startLine + lineWidth, height, paint2);
    }

    /**
     * Zeroes every sample, drops all markers and sets isFirst so that no previous sweep is drawn,
     * then redraws.
     */
    public void clearData() {
        for (int j = 0; j < floats.length; j++) {
            floats[j] = 0;
        }
        isFirst = true;
        currentIndex = 0;
        sum = 0;
        snoreList.clear();
        invalidate();
    }

    /**
     * Restarts writing at slot 0 but keeps the samples, so later draws show them as the previous
     * sweep; it does not invalidate, so the change shows on the next redraw.
     */
    public void resetDraw() {
        isFirst = false;
        currentIndex = 0;
        sum = 0;
    }

    /**
     * Adds one batch. The 150th call of a sweep wraps to slot 0 with sum 1 and records that an
     * older sweep exists. A marker with the new batch number is removed first because its batch is
     * being overwritten, and it is re-added if isSnore.
     */
    public synchronized void notifyChang(List<Integer> list ,boolean isSnore) {
        sum++;
        if(sum >=count){
            currentIndex = 0;
            sum = 1;
            isFirst =false;
        }
        for (int i = snoreList.size() - 1; i >= 0; i--) {
            if(sum == snoreList.get(i)){
                snoreList.remove(snoreList.get(i));
                break;
            }
        }
        if(isSnore){
            snoreList.add(sum);
        }
        // Values are stored one at a time; one that cannot be stored, such as one past the end of
        // floats, throws, is logged and dropped, and currentIndex stays put.
        if(list!=null) {
            for (int size = 0; size < list.size(); size++) {
                try {
                    floats[currentIndex] = list.get(size);
                    currentIndex++;
                } catch (Exception e) {
                    if (list != null) {
                        Log.e("SnoreMonitorView", "notifyChang   list=" + null + " !!!" + list.get(size));
                    } else {
                        Log.e("SnoreMonitorView", "notifyChang   list=" + null + " !!!!!");
                    }
                    e.printStackTrace();
                }
            }
        }else{
            Log.e("SnoreMonitorView", "notifyChang   list=" + null + " !!!");
        }
        invalidate();
    }


    /**
     * Recomputed on each draw from the current size: x spreads all 3000 slots across the width,
     * and y maps maxData to half the height.
     */
    private void getMaxData() {
        XScale = 1.0f * (width + paindleftdata + paindrightdata) / dataCount;
        YScale = (centerHeight)/maxData;
    }

    private void test() {
        list = new ArrayList<>();
        Random random = new Random();
        for (int j = 0; j < 200; j++) {
            list.add(random.nextFloat());
        }
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                test2();
                sendEmptyMessageDelayed(1, 100);
            }
        };
        handler.sendEmptyMessageDelayed(1, 100);
    }

    private void test2() {
        Random random = new Random();
        if (list == null || list.size() < 200) {
            test();
        }
        for (int j = 0; j < 20; j++) {
            list.remove(0);
            list.add(random.nextFloat());
        }
        invalidate();
    }


    /**
     * Rounds to the nearest pixel: 1 dp at density 2.75 gives 3.25, which becomes 3.
     */
    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
