/*
 * Draws a stepped gauge for the whole steps 1 to MaxValue, spread over 240 degrees from 150
 * degrees through the top to 30 degrees. Inside an offscreen layer it draws a light gray ring,
 * then erases its bottom and its center with DST_OUT. On top come a gradient arc, an inner outline
 * closed by a chord, a dot at the current step, the integer value followed by a string resource,
 * and a numbered dot for every step. The constructor and setMaxValue both derive de and start.
 * setValue and setMaxValue call invalidate(), so onDraw always reads the current state.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.drasara.ys20.R;

/**
 * 带有渐变进度的圆圈
 *
 */
public class AntiSnoreTestView2 extends View {

    private Paint paint; // 绘制圆圈相关
    private int radius; // 半径
    private float circlesmallsize; // 小圆圈半径比例
    private float pointradius; // 圆点半径
    private RectF rectf;
    private RectF rectfcover;
    private Rect rec;
    private LinearGradient linearGradientcircle;
    private LinearGradient linearGradienttext;

    private int width;
    private int height;
    /**
     * Degrees between adjacent steps, 240 divided by (MaxValue − 1), so the first and last steps
     * are 240 degrees apart; the default of 8 gives about 34.29.
     */
    float de;
    private float value; // 进度值

    private int textSize; // 文字大小
    private Bitmap bitmap; // 圆心背景图片
    private float scale;

    private int sockt; // 画笔宽度
    private int MaxValue; // 最大值

    private TextPaint textPaint;
    private int pointTextWidth; // 标度尺上的值的宽度
    private int pointTextHight; // 标度尺上的值的高度
    private int textPadding; // 标度与 标度尺上数值的距离

    private float circlesize;  // 圆圈半径比例
    private float pointtextsizes; // 文字大小

    private PorterDuffXfermode porterDuffXfermode;

    public AntiSnoreTestView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        sockt = dp2px(6);
        paint = new Paint();
        rec = new Rect();
        value = 0;
        textSize = dp2px(48);
        scale = 0.25f;
        MaxValue = 8;
        de = 240f / (MaxValue - 1);
        // Angle of step 1 in canvas degrees, measured clockwise from the positive x axis; 150 lies
        // at the lower left.
        start = 150;
        textPadding = dp2px(12);
        circlesize = 0.3f;
        circlesmallsize = 0.85f;
        pointradius = dp2px(2);
        pointtextsizes = dp2px(14);

        init();
    }

    private void init() {

        // 遮罩固定参数
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        // 标度尺数值的固定参数
        textPaint = new TextPaint();
        textPaint.setTextSize(pointtextsizes);
        textPaint.setColor(getResources().getColor(R.color.gray_8f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect rect = new Rect();
        textPaint.getTextBounds("1", 0, 1, rect);
        pointTextWidth = rect.width();
        pointTextHight = rect.height();

    }

    /**
     * 设置值 必须设置的值 需要设置最大值
     *
     * @param value
     */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    /**
     * 设置最大值 必须设置的值 需要写在设置值之前
     *
     * @param MaxValue
     */
    public void setMaxValue(int MaxValue) {
        this.MaxValue = MaxValue;
        // MaxValue must be greater than 1 for a finite step; with 1, the float division gives
        // Infinity.
        de=240f/(MaxValue-1);
        // de and start are also set in the constructor for the default maximum.
        start=150;
        invalidate();
    }

    /**
     * 设置圆心文字大小
     *
     * @param value
     */
    public void setTextSize(int value) {
        this.textSize = value;
    }

    /**
     * 设置圆心背景图片
     *
     * @param resId
     */
    public void setBackgroundReCircer(int resId) {
        this.bitmap = BitmapFactory.decodeResource(getResources(), resId);
    }
    int start;
    @Override
    protected void onDraw(Canvas canvas) {

        width = getWidth();
        height = getHeight();

        // The ring radius is 0.3 of the shorter side of the view.
        radius = (int) ((height > width ? width : height) * circlesize);

        if (linearGradientcircle == null) {
            linearGradientcircle = new LinearGradient(0f, height / 2 - radius - sockt, 0f,
                    (float) (height / 2 - radius * Math.cos(Math.PI * 3 / 4)), Color.argb(255, 80, 227, 193),
                    Color.argb(255, 80, 227, 139), Shader.TileMode.REPEAT);
        }

        if (rectfcover == null) {
            // The top edge is at height/2 + 0.707*radius, the level of the 45 and 135 degree
            // points; everything below it is erased.
            rectfcover = new RectF(0, (float) (height / 2 - radius * Math.cos(Math.PI * 3 / 4)), width, height);
        }
        // The layer keeps the DST_OUT erasures below confined to this view's own pixels.
        canvas.saveLayerAlpha(0, 0, width, height, 0xFF, Canvas.ALL_SAVE_FLAG);

        // 绘制灰色的圆圈
        paint.setColor(getResources().getColor(R.color.gray_f5));
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStyle(Style.STROKE); // 设置圆为空心
        paint.setStrokeWidth(sockt); // 设置圆环的宽度
        canvas.drawCircle(width / 2, height / 2, radius, paint); // 画出圆环
        // 遮罩 使底圆有缺口
        paint.setXfermode(porterDuffXfermode);
        paint.setStyle(Style.FILL);
        canvas.drawRect(rectfcover, paint);
        paint.setXfermode(null);

        // 圆环绘制进度
        if (rectf == null) {
            rectf = new RectF((width - radius * 2) / 2f, (height - radius * 2) / 2f, (width - radius * 2) / 2f + radius * 2,
                    (height - radius * 2) / 2f + radius * 2); // 用于定义的圆弧的形状和大小的界限
        }

        paint.setShader(linearGradientcircle);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(sockt);
        // Starts one step before step 1, so the sweep value*de ends at start + de*(value − 1), the
        // same angle as the dot and the tick for that value. Value 3 of 8 ends at 115.7 + 102.9 ≈
        // 218.6 degrees, and value 0 draws no sweep. The part before 135 degrees falls under the
        // erase rectangle.
        canvas.drawArc(rectf, start-de, value * de, true, paint); // 根据进度画圆弧

        paint.setShader(null);
        paint.setXfermode(porterDuffXfermode);
        paint.setStyle(Style.FILL);
        canvas.drawRect(rectfcover, paint);
        paint.setXfermode(null);
        paint.setStyle(Style.FILL);

        // 填充圆圈中心部分
        paint.setXfermode(porterDuffXfermode);
        // Erases everything inside the ring's inner edge, which removes the radii that the wedge
        // drew to the center.
        canvas.drawCircle(width / 2, height / 2, radius - sockt / 2, paint);
        paint.setXfermode(null);

        paint.setColor(getResources().getColor(R.color.gray_f5));
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawCircle(width / 2, height / 2, radius * circlesmallsize, paint);

        double a = radius * Math.cos(Math.PI / 4);
        // Half-width of the inner circle's chord at the height of the gap line; the rectangle
        // erase that follows removes the circle below it.
        double b = Math.sqrt(Math.pow(radius * circlesmallsize, 2) - Math.pow(a, 2));
        canvas.drawLine((int) (width / 2 - b), (int) (height / 2 + a), (int) (width / 2 + b),
                (int) (height / 2 + a), paint);

        paint.setXfermode(porterDuffXfermode);
        paint.setStyle(Style.FILL);

        canvas.drawRect(rectfcover, paint);
        paint.setXfermode(null);

        // 绘制终点
        float degree = start+de*(value-1);
        float radian = (float) (degree * Math.PI / 180);
        float rx = (float) (width / 2 + radius * 0.9 * Math.cos(radian));
        float ry = (float) (height / 2 + radius * 0.9 * Math.sin(radian));
        // 绘制进度圆点
        paint.setColor(Color.parseColor("#6bb849"));
        canvas.drawCircle(rx, ry, pointradius, paint);

        // 绘制进度文字
        String txt = (int) value + "";
        paint.setTextSize(textSize);
        paint.getTextBounds(txt, 0, txt.length(), rec);
        paint.setTextAlign(Align.CENTER);
        // The value's bounds are copied out because rec is reused next for the tip string's bounds
        // at 14 dp.
        int w = rec.width();
        int h = rec.height();
        
        String tips = getResources().getString(R.string.qkqly);
        paint.setTextSize(dp2px(14));
        paint.getTextBounds(tips, 0, tips.length(), rec);
        
        // Derived from the value text's width; it serves as the x for the value and, shifted by w,
        // for the tip.
        int x = (width-w)/2;
        if (linearGradienttext == null) {

            linearGradienttext = new LinearGradient(0, (height - h) / 2, 0, (height + h) / 2,
                    Color.argb(255, 80, 227, 193), Color.argb(255, 80, 227, 139), Shader.TileMode.CLAMP);
        }
        paint.setShader(linearGradienttext);

        // The tip is drawn at 14 dp, w pixels to the right of x, on the value's baseline (height +
        // h) / 2; the text size is then restored for the value.
        canvas.drawText(tips, x+w, (height + h) / 2, paint);
        paint.setTextSize(textSize);
        canvas.drawText(txt, x, (height + h) / 2, paint);
        paint.setShader(null);
        

        // 绘制标尺
        float grpadius = radius + textPadding + pointradius * 2;
        // One numbered dot per step; the loop index is the step value, starting at 1.
        for (int i = 1; i <= MaxValue; i++) {
            float dottedI = start+de*(i-1);
            float dsy = (float) (height / 2 + grpadius * Math.sin(dottedI * Math.PI / 180));
            float dsx = (float) (width / 2 + grpadius * Math.cos(dottedI * Math.PI / 180));
            // Steps before the midpoint are labeled on the left and steps after it on the right.
            // An exact middle exists only for an odd MaxValue (7 gives step 4), and that label
            // goes above its dot. With 8, steps 1 to 4 go left and 5 to 8 go right.
            if (i < (MaxValue+1f)/2) {
                textPaint.setTextAlign(Align.RIGHT);
                // Adding half the height of "1" to the baseline centers the label vertically on
                // its dot.
                canvas.drawText(i + "", dsx - textPadding, dsy + pointTextHight / 2, textPaint);
            }else if(i > (MaxValue+1f)/2){
                textPaint.setTextAlign(Align.LEFT);
                canvas.drawText(i + "", dsx +textPadding, dsy + pointTextHight / 2, textPaint);
            }else{
                textPaint.setTextAlign(Align.CENTER);
                canvas.drawText(i + "", dsx, dsy -textPadding, textPaint);
            }
            
            // The dot is drawn with the gray label paint, so ticks share the label color.
            canvas.drawCircle(dsx, dsy, pointradius, textPaint);
        }

        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 3, 6 dp gives 18.5, which becomes 18.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5);
    }
}
