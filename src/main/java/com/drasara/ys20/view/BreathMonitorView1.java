/*
 * Draws a sweeping single-line trace of 75 raw samples with no smoothing, scaled so that 250
 * reaches the top edge. notifyChang(float) stores each sample at the cursor slot, then advances
 * the cursor, wrapping to 0 and marking the first sweep as finished. onDraw reads the same array,
 * cursor and isFirst. Values left of the cursor form one path, and after the first wrap, older
 * values to its right form a second path, separated from the first by a three-slot gap.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BreathMonitorView1 extends View {
    private Paint paint;
    private int height;
    private int width;
    private final int paindleftdata = 0;
    private final int paindrightdata = 0;
    private final float heighScale =1f;
    private int colorLine;
    private float maxData ;
    private float XScale;
    private float YScale;
    private List<Float> list=new ArrayList<>();
    float centerHeight;
    private int dataCount=75;
    private float[] floats =new float[dataCount];
    /**
     * Next slot to write, kept in 0..74; the newest value sits one slot to its left.
     */
    int currentIndex;
    boolean isFirst=true ;
    Path path=new Path();
    Path path2=new Path();

    public BreathMonitorView1(Context context) {
        super(context);
        maxData=250f;
        init();
    }

    public BreathMonitorView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxData=250f;
        init();
    }

    public BreathMonitorView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxData=250f;
        init();
    }

    private void init() {
        colorLine = getResources().getColor(R.color.green2);
        paint = new Paint();
        paint.setColor(colorLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(floats.length< 2){
            return ;
        }

        height = getHeight();
        width = getWidth();
        centerHeight = 1.0f * height / 2;

        getMaxData();

        path2.reset();
        path.reset();


        float y;
        // Slot 0 holds real data in this view, so the trace starts at its value rather than at
        // center height.
        y = centerHeight - floats[0] * YScale;
        path.moveTo(paindleftdata, y);
        for (int i = 1; i < floats.length; i++) {
            if (i < currentIndex) {
                y = centerHeight - floats[i] * YScale;

                // Right after a wrap currentIndex is 0, so this branch never runs and path stays a
                // single point at slot 0.
                path.lineTo(paindleftdata + XScale * i, y);
            } else {
                // leave a gap of 3 points ahead of the cursor before the older data
                if (!isFirst&&i-currentIndex>=3) {
                    // Example with currentIndex 10: path covers slots 0..9, slots 10..12 stay
                    // blank, and path2 starts with moveTo at slot 13 and runs to 74.
                    if (i - currentIndex==3) {
                        y = centerHeight - floats[i] * YScale;
                        path2.moveTo(paindleftdata + XScale * i, y);
                    } else {
                        y = centerHeight - floats[i] * YScale;
                        path2.lineTo(paindleftdata + XScale * i, y);

                    }
                }
            }
        }

        paint.setColor(colorLine);
        canvas.drawPath(path, paint);

        canvas.drawPath(path2, paint);
    }

    public void notifyChang(float data){
        // Writes before advancing, unlike a cursor that points at the newest value; the first
        // sample lands in slot 0.
        floats[currentIndex]=data;
        currentIndex++;
        if(currentIndex>=dataCount){
            // The cursor only grows by one, so the modulo always gives 0 here, and the next sample
            // overwrites slot 0.
            currentIndex=currentIndex%dataCount;
            isFirst=false;
        }
        invalidate();
    }


    public void notifyChang(List<Float> datas) {
    }

    public void notifyChang(String[] Tdata){
    }

    /**
     * Only whole-number limits can be set; the value must be non-zero because YScale divides by
     * it.
     */
    public void setMax(int max){
        maxData=max;
    }

    private void getMaxData(){
        XScale=1f*(width+paindleftdata+paindrightdata)/(dataCount);
        // Height 300 and maxData 250 give YScale 0.6, so a sample of 125 is drawn at y 150-75=75;
        // negative samples fall below center.
        YScale=(centerHeight)/maxData;
    }

    private void test(){
        Handler handler=new Handler(){

            @Override
            public void handleMessage(Message msg) {
                test2();
                sendEmptyMessageDelayed(1, 1000);
            }


        };

        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void test2(){
        Random random=new Random();
        if(list==null){
            list=new ArrayList<>();
        }
        if(list.size()>=20){
            list.remove(0);
        }
        list.add((float)(random.nextInt((int) maxData )));
        invalidate();
    }

}
