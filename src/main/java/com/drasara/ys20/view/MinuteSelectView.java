/*
 * Draws a horizontal track with a marker over a list of per-minute records, and lets the user pick
 * one by touch or by stepping. notifyChange supplies the list and the end labels, and pulls the
 * selection back into range. onDraw derives the per-minute spacing dataXdensity, which
 * onTouchEvent then uses to turn a touch x into an index. Before the first draw the width is 0, so
 * no touch registers. setleft, setright and touches report the new pick to the listener;
 * setSelectIndex changes it silently.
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
import com.drasara.ys20.entity.MonitorMinute;

import java.util.List;

/**
 * 分钟选择控件（YS20 横屏报告，每格一分钟）
 * 与 MinuteSelectView3 画法相同，数据为逐分钟的 MonitorMinute，标签取 monitorDate 的 HH:mm。
 */
public class MinuteSelectView extends View {
    private Bitmap bitmap;
    private TextPaint textPaint;
    private Paint paint;
    private List<MonitorMinute> minuteList;
    /**
     * Pixels per minute, recomputed in every onDraw and read by onTouchEvent.
     */
    private float dataXdensity;
    private int width, heightCenter;
    /**
     * Index into minuteList of the marked minute; a new list keeps it unless it falls past the
     * end.
     */
    private int currselectindex;
    private int textheight;
    private int bitmapWidth;
    private int bitmapWidthCenter;
    private int bitmapHeightCenter;
    private int textwidthCenter;
    private int textheightCenter;
    /**
     * Optional; while null, selection changes are simply not reported.
     */
    private onSelectChangeListener onSelectChangeListener;
    private String startText = "00:00";//起始时间
    private String endText = "00:00";//结束时间

    public MinuteSelectView(Context context) {
        super(context);
        init();
    }

    public MinuteSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        // The 10 px stroke sets the track line's thickness; the same paint is also passed to
        // drawBitmap.
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(R.color.gray_f5f6));

        textPaint = new TextPaint();
        textPaint.setTextSize(dp2px(10));
        textPaint.setAntiAlias(true);

        Rect rect = new Rect();
        // Measures the sample "00:00" once, and every HH:mm label is then centred by this width
        // and height.
        textPaint.getTextBounds("00:00", 0, 5, rect);
        textheight = rect.height();
        textwidthCenter = rect.width() / 2;
        textheightCenter = textheight / 2;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crosscar);
        bitmapWidth = bitmap.getWidth();
        bitmapHeightCenter = bitmap.getHeight() / 2;
        bitmapWidthCenter = bitmapWidth / 2;
    }

    public void setonSelectChangeListener(MinuteSelectView.onSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * 选中 monitorDate 等于 time 的那一分钟；不重画，不通知监听（notifyChange 之后调用）
     */
    public void setSelectIndex(String time) {
        if (minuteList == null)
            return;

        for (int i = 0; i < minuteList.size(); i++) {
            if (minuteList.get(i).getMonitorDate().equals(time)) {
                currselectindex = i;
            }
        }
    }

    public void setleft() {
        // At index 0 this does nothing: no callback and no redraw.
        if (currselectindex > 0) {
            currselectindex--;
            if (onSelectChangeListener != null) {
                onSelectChangeListener.onSelectChange(minuteList.get(currselectindex), currselectindex);
            }
            invalidate();
        }
    }

    public void setright() {
        // Stops at the last minute, and does nothing before a list arrives.
        if (minuteList != null && currselectindex < minuteList.size() - 1) {
            currselectindex++;
            if (onSelectChangeListener != null) {
                onSelectChangeListener.onSelectChange(minuteList.get(currselectindex), currselectindex);
            }
            invalidate();
        }
    }

    public void notifyChange(List<MonitorMinute> minuteList) {
        this.minuteList = minuteList;
        // A null or empty list is stored but leaves the labels and index as they were, and nothing
        // is invalidated here; the next onDraw draws the bare track.
        if (minuteList == null || minuteList.size() == 0) {
            return;
        }
        // Clamps from above only: a new list of 30 after a selection of 45 moves the mark to 29.
        if (currselectindex >= minuteList.size()) {
            currselectindex = minuteList.size() - 1;
        }
        // monitorDate 为 yyyy-MM-dd HH:mm:ss，第 11 到 15 位是 HH:mm
        startText = minuteList.get(0).getMonitorDate().substring(11, 16);
        endText = minuteList.get(minuteList.size() - 1).getMonitorDate().substring(11, 16);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        heightCenter = getHeight() / 2;
        // The track runs from half a marker width in to half a marker width short of the right
        // edge, the span the marker's centre can cover.
        canvas.drawLine(bitmapWidthCenter, heightCenter, width - bitmapWidthCenter, heightCenter, paint);
        if (minuteList == null || minuteList.size() == 0) {
            return;
        }
        // With width 1080 and a 60 px marker over 120 minutes, this is (1080 - 60) / 120 = 8.5.
        // Index 119 then puts the marker's left edge at 1011.5 and its right edge at 1071.5,
        // inside the view.
        dataXdensity = 1.0f * (width - bitmapWidth) / minuteList.size();//单位分钟距离
        textPaint.setColor(getResources().getColor(R.color.gray_99));
        // Both labels sit below the marker: their baseline is half a marker height plus one text
        // height under the line, centred under each end of the track.
        canvas.drawText(startText, bitmapWidthCenter - textwidthCenter, (heightCenter + bitmapHeightCenter + textheight), textPaint);
        canvas.drawText(endText, width - bitmapWidthCenter - textwidthCenter, (heightCenter + bitmapHeightCenter + textheight), textPaint);

        // The marker's left edge is at index × spacing, centred vertically on the line.
        canvas.drawBitmap(bitmap, currselectindex * dataXdensity, heightCenter - bitmapHeightCenter, paint);
        String minute = minuteList.get(currselectindex).getMonitorDate().substring(11, 16);
        textPaint.setColor(getResources().getColor(R.color.white_ff));
        // The selected HH:mm is written centred on the marker, since its left edge plus half a
        // marker width is the marker's middle.
        canvas.drawText(minute, bitmapWidthCenter - textwidthCenter + (currselectindex * dataXdensity), heightCenter + textheightCenter, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without data lets parents take the touch; otherwise true claims the
        // whole gesture, so MOVE events keep arriving.
        if (minuteList == null || minuteList.isEmpty()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                if (x >= bitmapWidthCenter && x <= (width - bitmapWidthCenter)) {
                    // Reverses onDraw's placement: with 8.5 px per minute and a centre offset of
                    // 30, x = 115 gives (115 - 30) / 8.5 = 10. At the far end of the track the
                    // result equals the list size, and the bound check below drops it.
                    int newindex = (int) ((x - bitmapWidthCenter) * 1.0f / dataXdensity);
                    // The callback and redraw fire only when the index changes, so dragging within
                    // one minute's span stays quiet.
                    if (currselectindex != newindex && newindex >= 0 && newindex < minuteList.size()) {
                        currselectindex = newindex;
                        if (onSelectChangeListener != null) {
                            onSelectChangeListener.onSelectChange(minuteList.get(newindex), newindex);
                        }
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Receives the new record and its index after each step or touch, before the view redraws.
     */
    public interface onSelectChangeListener {
        void onSelectChange(MonitorMinute minute, int index);
    }

    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds density × dp to the nearest pixel; init uses it for the 10 dp label size.
        return (int) (density * dp + 0.5);
    }

}
