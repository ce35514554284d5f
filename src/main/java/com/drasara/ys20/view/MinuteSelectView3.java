/*
 * Draws a horizontal track with a marker bitmap that slides along it to pick one entry from a list
 * of MonitorMinute3 items. The track ends are labelled with the first entry's start time and the
 * last entry's end time, and the selected entry's end time is printed on the marker. notifyChange
 * supplies the list and derives the end labels. onDraw lays out the track from the current size
 * and stores the per-entry spacing, which onTouchEvent later uses to map a touch x back to an
 * index. Selection changes from touch or setleft/setright reach the registered listener, while
 * setSelectIndex only moves the marker.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.entity.MonitorMinute3;

import java.util.List;

/**
 * 点选的分钟选择控件
 */
public class MinuteSelectView3 extends View {
    private Bitmap bitmap;
    private Rect rect;
    private TextPaint textPaint;
    private Paint paint;
    private List<MonitorMinute3> minuteList;
    /**
     * Horizontal pixels per list entry, recomputed by every onDraw and read by onTouchEvent, so
     * touches are mapped with the layout of the last draw.
     */
    private float dataXdensity;
    private int height,width,widthCenter,heightCenter;
    /**
     * Index of the marker; notifyChange and the setters keep it below the list size, and it is 0
     * until first set.
     */
    private int currselectindex;
    private int textheight;
    private int textwidth;
    private int bitmapHeight;
    private int bitmapWidth;
    private int bitmapWidthCenter;
    private int bitmapHeightCenter;
    private int textwidthCenter;
    private int textheightCenter;
    private onSelectChangeListener onSelectChangeListener;
    private String startText = "00:00";//起始时间
    private String endText = "00:00";//结束时间
    /**
     * Text drawn on the marker, the end time of the selected entry, refreshed on each draw.
     */
    String minute = "";

    public MinuteSelectView3(Context context) {
        super(context);
        init();
    }

    public MinuteSelectView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(R.color.gray_f5f6));

        textPaint = new TextPaint();
        textPaint.setTextSize(dp2px(10));
        textPaint.setAntiAlias(true);

        rect = new Rect();
        // Measures the five-character text "00:00" once; every time label is centred using this
        // width and height, so labels of another length sit off-centre.
        textPaint.getTextBounds("00:00", 0, 5, rect);
        textheight = rect.height();
        textwidth = rect.width();
        textwidthCenter = textwidth/2;
        textheightCenter = textheight/2;
        // Decoded once; its half-width insets the track at both ends so the marker stays inside
        // the view edges.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crosscar);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        bitmapHeightCenter = bitmapHeight / 2;
        bitmapWidthCenter = bitmapWidth / 2;
    }
    public void setonSelectChangeListener(MinuteSelectView3.onSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }
    /**
     * Selects the last entry whose end date equals the given string, since later matches overwrite
     * earlier ones; if none match the index is unchanged, and this neither redraws nor notifies
     * the listener.
     */
    public void setSelectIndex(String time) {
        if(minuteList == null)
            return;

        for(int i=0;i<minuteList.size();i++){
            if(minuteList.get(i).getEndDate().equals(time)){
                currselectindex = i;
            }
        }
    }

    /**
     * Clamps the index into 0..size-1 and redraws without notifying the listener.
     */
    public void setSelectIndex(int index){
        if(index < 0)
            index = 0;
        else if(index >= minuteList.size())
            index = minuteList.size()-1;

        currselectindex = index;
        invalidate();
    }
    /**
     * Steps one entry left, notifying the listener and redrawing; does nothing at index 0.
     */
    public void setleft(){
        if(currselectindex>0){
            currselectindex--;
            if(onSelectChangeListener != null){
                onSelectChangeListener.onSelectChange(minuteList.get(currselectindex),currselectindex);
            }
            invalidate();
        }
    }
    /**
     * Steps one entry right in the same way; does nothing on the last entry.
     */
    public void setright(){
        if(currselectindex<minuteList.size()-1){
            currselectindex++;
            if(onSelectChangeListener != null){
                onSelectChangeListener.onSelectChange(minuteList.get(currselectindex),currselectindex);
            }
            invalidate();
        }
    }
    public void notifyChange(List<MonitorMinute3> minuteList){
        this.minuteList = minuteList;
        // For a null or empty list only the bare track is drawn, and the previous end labels are
        // kept.
        if(minuteList == null || minuteList.size() == 0){
            invalidate();
            return;
        }
        // Pulls the selection back to the last entry when the new list is shorter than the old
        // index.
        if(currselectindex >= minuteList.size()){
            currselectindex = minuteList.size()-1;
        }
        // Takes characters 11 to 15 of the date strings as a five-character label; a string
        // shorter than 16 characters throws StringIndexOutOfBoundsException.
        startText = minuteList.get(0).getStartDate().substring(11,16);
        endText = minuteList.get(minuteList.size()-1).getEndDate().substring(11,16);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = getHeight();
        width = getWidth();
        widthCenter = width/2;
        heightCenter = height/2;
        canvas.drawLine(bitmapWidthCenter,heightCenter,width-bitmapWidthCenter,heightCenter,paint);
        if (minuteList == null || minuteList.size() == 0) {
            return;
        }
        // Spreads the entries over the track width minus one bitmap width; for example a 1000 px
        // view, a 100 px bitmap and 45 entries give 900/45 = 20 px per entry.
        dataXdensity = 1.0f * (width - bitmapWidth) / minuteList.size();//单位分钟距离
        textPaint.setColor(getResources().getColor(R.color.gray_99));
        canvas.drawText(startText,bitmapWidthCenter-textwidthCenter,(heightCenter+bitmapHeightCenter+textheight),textPaint);
        canvas.drawText(endText,width-bitmapWidthCenter-textwidthCenter,(heightCenter+bitmapHeightCenter+textheight),textPaint);
        
        // The bitmap's left edge sits at index*spacing, so its centre lands on bitmapWidthCenter +
        // index*spacing on the track; with 20 px spacing, index 44 is drawn from 880 to 980 px.
        canvas.drawBitmap(bitmap, currselectindex*dataXdensity, heightCenter-bitmapHeightCenter, paint);
        minute = minuteList.get(currselectindex).getEndDate().substring(11,16);
        textPaint.setColor(getResources().getColor(R.color.white_ff));
        // The white end-time text is centred horizontally on the marker and vertically on the
        // track line.
        canvas.drawText(minute,bitmapWidthCenter-textwidthCenter+((currselectindex)*dataXdensity),heightCenter+textheightCenter,textPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (minuteList == null || minuteList.isEmpty()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Touches beyond either end of the track are ignored but still consumed.
                if (x >=bitmapWidthCenter && x <= (width-bitmapWidthCenter)) {
                    // Inverts the onDraw placement: with the 20 px spacing above, x = 450 gives
                    // (450-50)/20 = 20, while x = 950 gives 45, which the range check below
                    // rejects.
                    int newindex = (int) ((x-bitmapWidthCenter) *  1.0f / dataXdensity);
                    if (currselectindex != newindex) {
                        if(newindex >=0 && newindex<minuteList.size()){
                            currselectindex = newindex;
                            if (onSelectChangeListener != null) {
                                onSelectChangeListener.onSelectChange(minuteList.get(newindex), newindex);
                            }
                            invalidate();
                        }
                    }
                }

                break;
        }
        // Consumes every event once a list exists, so the view keeps receiving the MOVE events of
        // a drag; with no data it returns false and the gesture passes on.
        return true;
    }


    public interface onSelectChangeListener {
        void onSelectChange(MonitorMinute3 minute, int index);
    }

    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the pixel value rounds to the nearest whole number.
        return (int) (density * dp + 0.5);
    }

}
