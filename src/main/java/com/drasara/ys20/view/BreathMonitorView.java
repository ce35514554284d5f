/*
 * Draws a sweeping single-line trace of up to 150 samples across the view, overwriting itself from
 * left to right like a monitor display. Each notifyChang(float) moves the write cursor one slot
 * right, passes the sample to maUtil and stores what getVgaValue returns in floats, then requests
 * a redraw. onDraw reads the same floats, currentIndex and isFirst. It draws new data left of the
 * cursor, and older data right of it once the first sweep has wrapped. A gray bar marks the
 * cursor, and clearData returns all of this shared state to its start.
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
import com.drasara.ys20.utils.MAUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BreathMonitorView extends View {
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
    private int lineWidth;
    private int dataCount=150;
    private float[] floats =new float[dataCount];
    private MAUtil maUtil=new MAUtil(5,dataCount);
    /**
     * Slot holding the newest value; once samples arrive it stays in 1..dataCount-1, so slot 0 is
     * never written and the trace always starts at center height.
     */
    int currentIndex;
    boolean isFirst=true ;
    Path path=new Path();
    Path path2=new Path();
    private Paint paint2;
    private int startLineColor;

    public BreathMonitorView(Context context) {
        super(context);
        maxData=0.8f;
        init();
    }

    public BreathMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxData=0.8f;
        init();
    }

    public BreathMonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxData=0.8f;
        init();
    }

    private void init() {
        colorLine = getResources().getColor(R.color.red5);
        paint = new Paint();
        paint.setColor(colorLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);

        paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        startLineColor=getResources().getColor(R.color.gray_E2);
        paint2.setColor(startLineColor);

        lineWidth=dp2px(4);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(floats.length< 2){
            return ;
        }

        height=getHeight();
        width=getWidth();
        centerHeight=1.0f*height/2;


        getMaxData();

        path2.reset();
        path.reset();

        path.moveTo(paindleftdata, centerHeight);
        // Slots 1 to currentIndex-1 form the new sweep in path; from currentIndex to the end,
        // path2 holds the previous sweep, started with moveTo so the two parts are not joined.
        for(int i=1;i<floats.length;i++){
            float y;
            if(i<currentIndex){
                // With width 600, height 400 and maxData 0.8, XScale is 4 and YScale 250, so 0.4
                // in slot 30 lands at x 120, y 200-0.4*250=100; values above maxData leave the
                // view.
                y=centerHeight-floats[i]*YScale;

                path.lineTo(paindleftdata+XScale*i, y);
            }else {
                // after the first pass, the older points ahead of the cursor are still shown
                if (!isFirst) {
                    if(i==currentIndex){
                        y=centerHeight-floats[i]*YScale;
                        path2.moveTo(paindleftdata+XScale*i, y);
                    }else {
                        y=centerHeight-floats[i]*YScale;
                        path2.lineTo(paindleftdata+XScale*i, y);

                    }
                }
            }
        }

        paint.setColor(colorLine);
        canvas.drawPath(path, paint);

        canvas.drawPath(path2, paint);

        // With XScale 4 and currentIndex 30 the bar spans x 120 to 120+lineWidth; it is drawn last
        // so it covers both paths.
        int rectX= (int) (paindleftdata+XScale*currentIndex);
        canvas.drawRect(rectX, 0, rectX+lineWidth, height,paint2);

    }

    public void clearData(){
        for (int i = 0; i <floats.length ; i++) {
            floats[i]=0;
        }
        isFirst=true;
        currentIndex=0;
        maUtil.clear();
        invalidate();
    }

    /**
     * Advances before writing: a cursor at 149 becomes 150 and wraps to 1, not 0, ending the first
     * sweep; the sample then overwrites that slot's older value.
     */
    public void notifyChang(float data){
        currentIndex++;
        if(currentIndex>=dataCount){
            currentIndex=1;
            isFirst=false;
        }
        maUtil.add(data);
        floats[currentIndex]=maUtil.getVgaValue();
        invalidate();
    }

    public void notifyChang(String[] Tdata){
    }

    public void notifyChang(List<Float> datas) {
    }

    /**
     * Takes an int, so fractional limits like the 0.8 default cannot be set here; maxData must be
     * non-zero because YScale divides by it.
     */
    public void setMax(int max){
        maxData=max;
    }

    private void getMaxData(){
        XScale=1f*(width+paindleftdata+paindrightdata)/(dataCount);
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
    /**
     * Rounds to the nearest pixel: 4dp at density 2.625 gives 10.5+0.5, cast down to 11.
     */
    private int dp2px(int dp){
        return (int) (dp*getContext().getResources().getDisplayMetrics().density+0.5f);
    }
}
