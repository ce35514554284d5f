/*
 * Draws a percentage as a ring: a gray disc, a blue wedge for the value, a white disc inset to
 * hollow it out, and the number in the center. setValue triggers a redraw, while setTextSize only
 * takes effect on the next draw.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.ys20.R;

public class UpdateProgressView extends View {

    /**
     * Ring thickness: the white inner disc is this much smaller than the outer radius.
     */
    private int sockt = dp2px(4);
    private int radius;
    private Paint paint = new Paint();
    private int width;
    private int height;
    private Rect rec = new Rect();
    private Bitmap bitmap;
    private int value=70 ;
    private float scale = 0.25f;
    private int textSize =dp2px(20);
    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setValue(int value){
        this.value = value;
        invalidate();
    }
    public void setTextSize(int size){
        textSize =size;
    }
    public void setBackgroundReCircer(int bar2) {
       bitmap = BitmapFactory.decodeResource(getResources(), bar2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();
        // smaller side of the view
        int size = height;
        if (size > width) {
            size = width;
        }
        // Example: a 300 by 200 view gives size 200 and radius 80.
        radius = (int) (size * 0.4f);
        paint.setColor(getResources().getColor(R.color.gray_f1));
        paint.setAntiAlias(true);
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        // Square that bounds the outer circle, centered in the view.
        RectF rectf = new RectF((width - radius * 2) / 2f,
                (height - radius * 2) / 2f,
                (width - radius * 2) / 2f + radius * 2,
                (height - radius * 2) / 2f + radius * 2);
        paint.setColor(getResources().getColor(R.color.blue6));
        // Starts at the top (270 degrees) and sweeps clockwise 3.6 degrees per unit, so 100 fills
        // the circle and 70 covers 252 degrees; useCenter true makes it a filled wedge.
        canvas.drawArc(rectf, 270, value * 3.6f, true, paint);
        paint.setColor(getResources().getColor(R.color.white_ff));
        canvas.drawCircle(width / 2, height / 2, radius - sockt, paint);
        String str = value + "";
        paint.setTextSize(textSize);
        paint.getTextBounds(str, 0, str.length(), rec);
        int text_w = rec.width();
        int text_h = rec.height();
        paint.setColor(getResources().getColor(R.color.blue6));
        // The y value is the text baseline: with height 200 and text 40 px high it is 80 plus 0.1
        // times size 200, so 100, which pushes the number slightly below center.
        canvas.drawText(str, (width - text_w) / 2,
                (float) (0.10 * size + (height - text_h) / 2), paint);
        super.onDraw(canvas);
    }
    public int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }
}
