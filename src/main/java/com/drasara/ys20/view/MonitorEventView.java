/*
 * Draws a stacked bar chart with one bar per MonitorMinuteEvent: apnea time at the bottom, dtq
 * time above it and snore time on top, each in its own colour. notifyDataChange stores the list.
 * On every pass, onDraw reads the view size and calls getMaxData to derive the shared horizontal
 * and vertical scales. It then draws the bars, a baseline, and the first and last entries' time
 * labels beneath it.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.entity.MonitorMinuteEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//鼾睡图
public class MonitorEventView extends View {
    private int height,width;
    private Rect rect1;
    private Rect rect2;
    private Rect rect3;
    private Paint paint;
    private TextPaint textPaint;
    /**
     * Width of one bar and also of the gap after it, set by getMaxData.
     */
    private float XScale;
    /**
     * Pixels per unit of apnea time; getMaxData sets all three Y scales to the same value.
     */
    private float YApneaScale;
    private float YdtqScale;
    private float YSnoreScale;
    private List<MonitorMinuteEvent> list;
    private final int paindleftdata = 0;
    private final int paindrightdata = 0;
    private final int paindtopdata = 0;
    /**
     * Strip below the baseline reserved for the time labels.
     */
    private final int paindbottomdata = dp2px(20);
    private final int timepaddingheight = dp2px(16);
    /**
     * Minimum number of bar slots, so one to three entries are drawn at the width they would have
     * with four rather than stretched across the view.
     */
    private final int minHours = 4;
    /**
     * Weights, all 1, applied to each component when getMaxData finds the tallest stack; drawing
     * multiplies by the Y scales only.
     */
    private final int Snoreweight = 1;
    private final int Apneaweight = 1;
    private final int dtqweight = 1;

    public MonitorEventView(Context context) {
        super(context);
        init();
    }

    public MonitorEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonitorEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * An empty or null list is stored and a redraw is requested; that draw shows nothing.
     */
    public void notifyDataChange(List<MonitorMinuteEvent> list){
        this.list = list;
        invalidate();
    }

    private void init(){
        rect1 = new Rect();
        rect2 = new Rect();
        rect3 = new Rect();
        paint = new Paint();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.gray_99));
        textPaint.setTextSize(sp2px(10));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(list == null || list.size() == 0){
             return;
        }

        // Size is read on each draw because getMaxData depends on it and must run before any bar
        // is placed.
        height = getHeight();
        width = getWidth();
        getMaxData();

         for(int i =0;i<list.size();i++){
            MonitorMinuteEvent monitorMinuteEvent = list.get(i);
            // Bars sit every 2*XScale, so bar i spans from 2i*XScale to (2i+1)*XScale.
            rect1.left = (int) (paindleftdata + i * XScale * 2);
            rect1.bottom = height - paindbottomdata;
            rect1.right = (int) (rect1.left + XScale);
            // Each segment's height is truncated to whole pixels, and each segment starts where
            // the one below ended, so the stack stays contiguous.
            rect1.top = (int) (rect1.bottom - monitorMinuteEvent.getApneaTime() * YApneaScale);
            paint.setColor(getResources().getColor(R.color.red6));
            canvas.drawRect(rect1,paint);

            rect2.left = rect1.left;
            rect2.bottom = rect1.top;
            rect2.right = rect1.right;
            rect2.top = rect2.bottom - (int)(monitorMinuteEvent.getDtqTime()*YdtqScale);
            paint.setColor(getResources().getColor(R.color.orange7));
            canvas.drawRect(rect2,paint);

            rect3.left = rect1.left;
            rect3.bottom = rect2.top;
            rect3.right = rect1.right;
            rect3.top = rect3.bottom - (int) (monitorMinuteEvent.getSnoreTime() * YSnoreScale);
            paint.setColor(getResources().getColor(R.color.yel1owFE));
            canvas.drawRect(rect3,paint);
        }

        // The baseline is drawn with the text paint in a lighter gray, so the colour is set back
        // before the labels.
        textPaint.setColor(getResources().getColor(R.color.gray_eb));
        canvas.drawLine(paindleftdata,height - paindbottomdata,width - paindrightdata ,height - paindbottomdata,textPaint);

        String startTime = list.get(0).getTime();

        textPaint.setColor(getResources().getColor(R.color.gray_99));
        // The alignment is set to LEFT on each draw because the end label leaves it at RIGHT.
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startTime,paindleftdata,height-paindbottomdata+timepaddingheight,textPaint);

        //终点
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // A single entry gets only its start label.
        if(list.size()>1){
            String stopTime = list.get(list.size()-1).getTime();
            if(list.size()>=minHours){
                canvas.drawText(stopTime,width-paindrightdata,height-paindbottomdata+timepaddingheight,textPaint);
            }else{
                // With fewer than four entries the end label is right-aligned to the last bar's
                // right edge, which rect1 still holds after the loop.
                canvas.drawText(stopTime,rect1.right,height-paindbottomdata+timepaddingheight,textPaint);
            }
        }

    }

    private void test(){

        list = new ArrayList<>();
        Random random = new Random();
        for(int i=0;i<4;i++){
            MonitorMinuteEvent monitorMinuteEvent = new MonitorMinuteEvent();
            monitorMinuteEvent.setSnoreTime(random.nextInt(30));
            monitorMinuteEvent.setApneaTime(random.nextInt(10));
            monitorMinuteEvent.setDtqTime(random.nextInt(20));
            monitorMinuteEvent.setHour(i+2);
            list.add(monitorMinuteEvent);
        }
    }
    private void getMaxData() {
        if (list == null) {
            return;
        }
        int size;
        if(list.size()<minHours){
            size  = minHours;
        }else{
            size = list.size();
        }

        // Divides the width into size bars plus size-1 gaps; for example 700 px and 4 slots give
        // 700/7 = 100 px, so the fourth bar ends exactly at 700.
        XScale = (width+paindleftdata+paindrightdata)*1.0f/(size + (size-1));
        // Starts at 1 so an all-zero list does not cause a division by zero below.
        float max = 1;

        for (MonitorMinuteEvent log : list) {
            int total = log.getApneaTime()*Apneaweight + log.getDtqTime()*dtqweight + log.getSnoreTime()*Snoreweight;
            if (total > max) {
                max = total;
            }
        }
        // Scales the tallest stack to the full height above the baseline; for example 200 px of
        // chart and a largest total of 50 give 4 px per unit, so an apnea time of 10 is 40 px
        // tall.
        YdtqScale = YApneaScale = YSnoreScale = (height+paindtopdata-paindbottomdata)/max;
    }
    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5f before truncating so the result rounds to the nearest pixel.
        return (int) (density * dp + 0.5f);
    }
    private int sp2px(int sp) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity so text follows the user's font-size setting.
        return (int) (sp * scale + 0.5f);
    }
}
