/*
 * Draws a filled and outlined four-pointed shape whose corners lie left of, above, right of and
 * below a center point, at distances proportional to the four counts of a PostrueCountOBJ.
 * notifyDataChange stores the object, computes the shared scale maximum in initData and requests a
 * redraw. onDraw then turns that maximum into pixels per count.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.entity.PostrueCountOBJ;

public class RoundChart extends View {
    private int width;
    private int height;
    private Paint circlepaint;
    private int stroke=dp2px(1.5f);
    int circleCount=5;
    int padding=dp2px(2);
    Path path=new Path();
    private int maxdata;
    PostrueCountOBJ postrueCountOBJ;

    public RoundChart(Context context) {
        super(context);
        initView();
    }

    public RoundChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        circlepaint = new Paint();
        circlepaint.setAntiAlias(true);
        circlepaint.setColor(getResources().getColor(R.color.red7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until notifyDataChange has supplied data.
        if(postrueCountOBJ==null)return;
        width= getWidth();
        height=getHeight();
        // The center is at (height/2, height/2), so the shape sits in a height-sized square at the
        // left edge, and a count equal to maxdata reaches the edge of that square.
        float redio=height/2f;
        int cerclelen=(height-padding)/circleCount;
        path.reset();
        float du=redio/maxdata;
        path.moveTo((int)(redio-postrueCountOBJ.getLeft()*du),redio);
        path.lineTo(redio,(int)(redio-postrueCountOBJ.getTop()*du));
        path.lineTo(redio+postrueCountOBJ.getRight()*du,redio);
        path.lineTo(redio,redio+postrueCountOBJ.getDown()*du);
        path.lineTo((int)(redio-postrueCountOBJ.getLeft()*du),redio);
        path.close();
        // One paint fills first and then strokes the outline on top, so its style and color are
        // reset before each pass.
        circlepaint.setStyle(Paint.Style.FILL);
        circlepaint.setColor(getResources().getColor(R.color.red10));
        canvas.drawPath(path,circlepaint);
        circlepaint.setStrokeWidth(stroke);
        circlepaint.setStyle(Paint.Style.STROKE);
        circlepaint.setColor(getResources().getColor(R.color.red9));
        canvas.drawPath(path,circlepaint);
    }

    /**
     * Must not be given null, because initData reads the counts at once; at least one count should
     * be positive so that maxdata is not 0.
     */
    public void notifyDataChange(PostrueCountOBJ postrueCountOBJ) {
        this.postrueCountOBJ=postrueCountOBJ;
        initData();
        invalidate();
    }

    private void initData() {
      maxdata=postrueCountOBJ.getLeft();
        if((postrueCountOBJ.getRight())>maxdata)
            maxdata=postrueCountOBJ.getRight();
        if((postrueCountOBJ.getTop())>maxdata)
            maxdata=postrueCountOBJ.getTop();
        if((postrueCountOBJ.getDown())>maxdata)
            maxdata=postrueCountOBJ.getDown();
        // Adds 10 percent headroom, truncated to an int: a largest count of 110 gives 121, so with
        // a height of 200 that count lands about 91 px from the center.
        maxdata=maxdata+(int)(maxdata*0.1f);
    }

    /**
     * Loads fixed sample counts and the matching scale without requesting a redraw.
     */
    private void getTestData() {
        postrueCountOBJ=new PostrueCountOBJ(20,50,110,40);
        initData();
    }

    private int dp2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
