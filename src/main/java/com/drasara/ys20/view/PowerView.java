/*
 * Draws a filled bar over the ImageView's own content, whose length is power percent of an inner
 * track, and redraws whenever setPower is called.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drasara.ys20.R;

public class PowerView extends ImageView {
    Paint paint = new Paint();
    int width;
    int height;
    int space=dp2px(1);
    int rightspace=dp2px(2);

    private int power=0;

    public void setPower(int power) {
        this.power = power;

        invalidate();
    }

    public PowerView(Context context) {
        super(context);
        paint.setColor(getResources().getColor(R.color.green1));
    }

    public PowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.green1));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With a power of 0 only the image is shown.
        if(power==0){
            return;
        }
        width=getWidth();
        height=getHeight();
        // The track leaves space on the left and rightspace plus space on the right; at density 2,
        // a 100 px wide view at power 50 gives (100-4-2)*0.5 = 47, so the bar runs from x 2 to 49.
        float right=(width-rightspace-space)*power/100f;
        canvas.drawRoundRect(new RectF(space,space,space+right,height-space),dp2px(1),0,paint);
    }

    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }



}
