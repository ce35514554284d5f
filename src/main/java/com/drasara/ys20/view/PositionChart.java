/*
 * Draws a strip of full-height colored bars, one per MonitorMinute from left to right, with each
 * bar's color taken from that minute's body position. Callers set the expected minute count with
 * setMaxDataNumber and hand over the data with notfiyDateChange, which requests a redraw. onDraw
 * then recomputes the bar width from the current view width in getMaxData. Bar width depends on
 * that count rather than the list size, so a shorter list fills only the left part.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drasara.ys20.R;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.entity.SleepPosture;

import java.util.ArrayList;
import java.util.List;

public class PositionChart extends FrameLayout {
    private Paint paint;
    private List<MonitorMinute> list;
    private int height;
    private int width;
    private int minDataNumber;
    private int maxDataNumber;
    /**
     * Left and right padding both come out as 0 px, because dp2px(0) rounds 0 plus 0.5 down to 0;
     * getMaxData subtracts both from the width.
     */
    private int paindleftdata= dp2px(0);
    private int paindrightdata= dp2px(0);
    private int Xheight= dp2px(0);
    float dataXdensity;
    float dataYdensity;

    /**
     * Must be positive before the first draw, since getMaxData divides the usable width by it;
     * with 0 the float division yields infinity.
     */
    public void setMaxDataNumber(int maxDataNumber) {
        this.maxDataNumber = maxDataNumber;
    }

    public PositionChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface onSelectChangeListener{
        public void onSelectChange(PositionChart positionChart, MonitorMinute piont, int position);
    }

    /**
     * Null or empty lists are accepted, and onDraw then paints nothing.
     */
    public void notfiyDateChange(List<MonitorMinute> list){
        this.list=list;
        this.invalidate();
    }

    private void init(){
        paint=new Paint();
        // A FrameLayout without a background skips onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(list ==null||list.size()==0)return;

        height=getHeight();
        width=getWidth();
        getMaxData();
        // Bar i spans x from i*dataXdensity to (i+1)*dataXdensity; for example, a 720 px width and
        // a count of 480 give 1.5 px bars, so minute 10 covers 15 to 16.5.
        for(int i = 0; i< list.size(); i++){
            MonitorMinute monitorMinute= list.get(i);

            float leftdis=paindleftdata+i*dataXdensity;
            int bodyposition=monitorMinute.getBodyposition();


            // Positions 6, 5 and 4 each get their own color, and any other value, including 0,
            // falls through to green4.
            switch (bodyposition){
                case 6:
                    paint.setColor(getResources().getColor(R.color.candyPink2));
                    break;
                case 5:
                    paint.setColor(getResources().getColor(R.color.blue8));
                    break;
                case 4:
                    paint.setColor(getResources().getColor(R.color.green3));
                    break;
                default:
                    paint.setColor(getResources().getColor(R.color.green4));
                    break;
            }
            canvas.drawRect(leftdis,0,leftdis+dataXdensity,height,paint);
        }

        canvas.save();
    }

    /**
     * Merges consecutive minutes with the same body position into SleepPosture runs. time counts
     * the length of the current run and is written to that run when a different position begins.
     * Returns null when there is no list and an empty list for an empty one.
     */
    private List<SleepPosture> initX() {
        if (list==null) return null;
        List<SleepPosture> sleepPostureList=new ArrayList<>();
        SleepPosture sleepPosture=null;
        int time=0;
        for (int i=0;i<list.size();i++){
            int bodyposition=list.get(i).getBodyposition();
            if(sleepPosture==null){
                sleepPosture=new SleepPosture();
                sleepPostureList.add(sleepPosture);
                time++;
                sleepPosture.setDuaration(time);
                sleepPosture.setPosture(bodyposition);
            }else {
                if(sleepPosture.getPosture()==bodyposition){//同一睡姿
                    time++;
                }else {
                    sleepPosture.setDuaration(time);
                    time=1;
                    sleepPosture=new SleepPosture();
                    sleepPostureList.add(sleepPosture);
                    sleepPosture.setPosture(bodyposition);
                }
            }
        }
        return sleepPostureList;
    }

    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private int sp2px(int sp) {
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + 0.5f);
    }


    private void getMaxData(){
        if (list==null)return;
        int maxDataNumber=this.maxDataNumber;
        dataXdensity=width-(paindleftdata+paindrightdata);
        dataXdensity=(1f*dataXdensity)/maxDataNumber;
    }

}
