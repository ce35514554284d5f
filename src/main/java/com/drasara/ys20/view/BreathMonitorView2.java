/*
 * Draws two sweeping traces over the same 150-slot timeline, with a gray bar marking the write
 * cursor. notifyChang(float, float) advances the shared cursor and passes the first value to
 * maUtil and the second to maUtil2. It stores their getVgaValue results in Tfloats and Pfloats at
 * the same slot. onDraw builds new and older segments for each array from the same cursor, isFirst
 * flag and vertical scale, so both traces line up and share the maxData range. clearData and
 * resetDraw both restart the cursor, but only clearData also wipes the stored values and helpers.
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
import com.drasara.ys20.utils.MAUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BreathMonitorView2 extends View {
    private Paint paint,paint2;
    private int height;
    private int width;
    private final int paindleftdata = 0;
    private final int paindrightdata = 0;
    private final float heighScale =1f;
    private int PcolorLine;
    private int TcolorLine;
    private float maxData ;
    private float XScale;
    private float YScale;
    private List<Float> list=new ArrayList<>();
    float centerHeight;
    private int lineWidth;
    private int dataCount=150;
    private float[] Tfloats =new float[dataCount];
    private float[] Pfloats =new float[dataCount];
    private MAUtil maUtil=new MAUtil(5,dataCount);
    private MAUtil2 maUtil2=new MAUtil2(5,dataCount,0.0015f);
    /**
     * Shared cursor for both arrays; after a sample arrives it stays in 1..149, so slot 0 of each
     * array is never written.
     */
    int currentIndex;
    boolean isFirst=true ;
    Path path=new Path();
    Path path2=new Path();

    Path Ppath=new Path();
    Path Ppath2=new Path();
    private int TstartLineColor;
    private int PstartLineColor;

    public BreathMonitorView2(Context context) {
        super(context);
        maxData=0.8f;
        init();
    }

    public BreathMonitorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxData=0.8f;
        init();
    }

    public BreathMonitorView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxData=0.8f;
        init();
    }

    private void init() {
        PcolorLine = getResources().getColor(R.color.red5);
        // Tfloats is stroked in blue10 and Pfloats in red5 through the same paint, so its color is
        // set again before each trace is drawn.
        TcolorLine = getResources().getColor(R.color.blue10);
        paint = new Paint();
        paint.setColor(TcolorLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);

        paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        TstartLineColor =getResources().getColor(R.color.gray_E2);
        paint2.setColor(TstartLineColor);

        lineWidth=dp2px(4);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(Tfloats.length< 2){
            return ;
        }

        height=getHeight();
        width=getWidth();
        centerHeight=1.0f*height/2;

        getMaxData();

        path2.reset();
        path.reset();

        Ppath2.reset();
        Ppath.reset();


        path.moveTo(paindleftdata, centerHeight);
        for(int i=1;i<Tfloats.length;i++){
            float y;
            if(i<currentIndex){
                y=centerHeight-Tfloats[i]*YScale;

                path.lineTo(paindleftdata+XScale*i, y);
            }else {
                if (!isFirst) {
                    // The i==1 case gives path2 a starting moveTo when currentIndex is 0, as after
                    // resetDraw; otherwise its first lineTo would begin at the Path origin, the
                    // view's top-left corner. After resetDraw, path stays a lone point and path2
                    // spans slots 1..149.
                    if(i==currentIndex || i==1){
                        y=centerHeight-Tfloats[i]*YScale;
                        path2.moveTo(paindleftdata+XScale*i, y);
                    }else {
                        y=centerHeight-Tfloats[i]*YScale;
                        path2.lineTo(paindleftdata+XScale*i, y);

                    }
                }
            }
        }

        paint.setColor(TcolorLine);
        canvas.drawPath(path, paint);
        canvas.drawPath(path2, paint);


        // Same split as the first trace, applied to Pfloats with the Ppath pair.
        Ppath.moveTo(paindleftdata, centerHeight);
        for(int i=1;i<Pfloats.length;i++){
            float y;
            if(i<currentIndex){
                y=centerHeight-Pfloats[i]*YScale;

                Ppath.lineTo(paindleftdata+XScale*i, y);
            }else {
                if (!isFirst) {
                    if(i==currentIndex || i==1){
                        y=centerHeight-Pfloats[i]*YScale;
                        Ppath2.moveTo(paindleftdata+XScale*i, y);
                    }else {
                        y=centerHeight-Pfloats[i]*YScale;
                        Ppath2.lineTo(paindleftdata+XScale*i, y);

                    }
                }
            }
        }

        paint.setColor(PcolorLine);
        canvas.drawPath(Ppath, paint);
        canvas.drawPath(Ppath2, paint);

        // Drawn after both traces so the bar stays on top; with XScale 4 and currentIndex 30 it
        // starts at x 120.
        int rectX= (int) (paindleftdata+XScale*currentIndex);
        canvas.drawRect(rectX, 0, rectX+ lineWidth, height, paint2);
    }

    /**
     * Zeroes both arrays, restarts the cursor and first sweep, clears both helpers and redraws;
     * the next sample goes to slot 1.
     */
    public void clearData(){
        for (int i = 0; i < Tfloats.length; i++) {
            Tfloats[i]=0;
        }
        for (int i = 0; i < Pfloats.length; i++) {
            Pfloats[i]=0;
        }
        isFirst=true;
        currentIndex=0;
        maUtil.clear();
        maUtil2.clear();
        invalidate();
    }

    /**
     * Keeps both arrays and helpers and requests no redraw; on the next draw every stored slot
     * shows as older data, and the next notifyChang writes slot 1.
     */
    public void resetDraw(){
        isFirst=false;
        currentIndex=0;
    }

    /**
     * With currentIndex 149, the cursor becomes 150, wraps to 1 and sets isFirst false; both
     * samples then replace slot 1 in their arrays.
     */
    public void notifyChang(float Tdata,float Pdata){
        currentIndex++;
        if(currentIndex>=dataCount){
            currentIndex=1;
            isFirst=false;
        }

        maUtil.add(Tdata);
        Tfloats[currentIndex]=maUtil.getVgaValue();
        maUtil2.add(Pdata);
        Pfloats[currentIndex]=maUtil2.getVgaValue();

        invalidate();
    }



    public void notifyChang(String[] Tdata){

    }

    public void notifyChang(List<Float> datas) {

    }

    /**
     * Takes a float, so fractional limits like the 0.8 default can be set; both traces use it, and
     * it must be non-zero because YScale divides by it.
     */
    public void setMax(float max){
        maxData=max;
    }

    private void getMaxData(){
        // XScale spreads 150 slots over the full width, and YScale maps maxData to half the
        // height; both depend on width and centerHeight set earlier in onDraw.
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
     * Rounds to the nearest pixel: 4dp at density 1.5 gives 6.5 before the cast, so 6.
     */
    private int dp2px(int dp){
        return (int) (dp*getContext().getResources().getDisplayMetrics().density+0.5f);
    }
}
