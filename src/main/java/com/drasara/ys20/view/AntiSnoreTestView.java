/*
 * Draws a 270-degree gauge. It has a gray ring with a gap at the bottom and a gradient arc from
 * 135 degrees, proportional to value over MaxValue. Inside sit an inner outline closed by a chord,
 * a dot at the arc's end and the integer value at the center, with five labeled tick dots around
 * the upper side. The constructor sets pixel sizes through dp2px, and init() derives the degrees
 * per unit and the metrics of the tick labels. setValue and setMaxValue store their input and call
 * invalidate(), so every onDraw reads the current state. The gap and the hollow center are made by
 * erasing with DST_OUT inside an offscreen layer.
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
public class AntiSnoreTestView extends View {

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
    private float value; // 进度值

    private int textSize; // 文字大小
    private Bitmap bitmap; // 圆心背景图片
    private float scale;
    private int sockt; // 画笔宽度
    private float dentsy;
    private int MaxValue; // 最大值

    private TextPaint textPaint;
    private int pointTextWidth; // 标度尺上的值的宽度
    private int pointTextHight; // 标度尺上的值的高度
    private int textPadding; // 标度与 标度尺上数值的距离

    private int grade; // 标度尺分的等级
    private float circlesize;  // 圆圈半径比例
    private float pointtextsizes; // 文字大小

    private PorterDuffXfermode porterDuffXfermode;

    public AntiSnoreTestView(Context context, AttributeSet attrs) {
        super(context, attrs);

        sockt = dp2px(6);
        paint = new Paint();
        rec = new Rect();
        value = 0;
        textSize = dp2px(48);
        scale = 0.25f;
        MaxValue = 36;
        textPadding = dp2px(12);
        grade = 6;
        circlesize = 0.3f;
        circlesmallsize = 0.85f;
        pointradius = dp2px(2);
        pointtextsizes = dp2px(14);

        init();
    }

    private void init() {

        // Degrees of sweep per unit of value, so a value equal to MaxValue fills 270 degrees; with
        // the default 36, each unit is 7.5 degrees.
        dentsy = 270f / MaxValue;

        // 遮罩固定参数
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        // 标度尺数值的固定参数
        textPaint = new TextPaint();
        textPaint.setTextSize(pointtextsizes);
        textPaint.setColor(getResources().getColor(R.color.gray_8f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect rect = new Rect();
        // The height of the glyph "1" is halved later to center tick labels vertically on their
        // dots, because drawText places text by its baseline.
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
        // Recomputed here because onDraw reads dentsy, not MaxValue, for the arc's sweep.
        dentsy = 270f / MaxValue;
        invalidate();
    }

    /**
     * 设置圆心文字大小
     *
     * @param value
     */
    public void setTextSize(int value) {
        // Only stores the size; it is applied on the next onDraw, which this method does not
        // request.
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

    @Override
    protected void onDraw(Canvas canvas) {

        width = getWidth();
        height = getHeight();

        // The ring radius is 0.3 of the shorter side; for a 400x300 view that is 90 px.
        radius = (int) ((height > width ? width : height) * circlesize);

        // Built on the first draw from that draw's size and reused afterward; it runs vertically
        // from just above the ring's top down to the height of the gap's ends.
        if (linearGradientcircle == null) {
            linearGradientcircle = new LinearGradient(0f, height / 2 - radius - sockt, 0f,
                    (float) (height / 2 - radius * Math.cos(Math.PI * 3 / 4)), Color.argb(255, 80, 227, 193),
                    Color.argb(255, 80, 227, 139), Shader.TileMode.REPEAT);
        }

        if (rectfcover == null) {
            // cos(3π/4) is about -0.707, so the top edge sits at height/2 + 0.707*radius, the y of
            // the 45 and 135 degree points; erasing everything below it opens the bottom of the
            // ring.
            rectfcover = new RectF(0, (float) (height / 2 - radius * Math.cos(Math.PI * 3 / 4)), width, height);
        }
        // Drawing into an offscreen layer makes the DST_OUT erasures below remove only this view's
        // own pixels instead of punching through to whatever lies behind.
        canvas.saveLayerAlpha(0, 0, width, height, 0xFF, Canvas.ALL_SAVE_FLAG);

        // 绘制灰色的圆圈
        paint.setColor(getResources().getColor(R.color.gray_8f));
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
        // With useCenter true, the stroked wedge also draws two radii to the center; the center
        // circle erases them below. Example: value 18 of 36 sweeps 135 degrees and ends straight
        // at the top.
        canvas.drawArc(rectf, 135f, dentsy * value, true, paint); // 根据进度画圆弧,从135度的位置开始，弧长是 dentsy * value

        paint.setShader(null);
        paint.setXfermode(porterDuffXfermode);
        paint.setStyle(Style.FILL);
        // Erases the arc's stroke and radii below the gap line, matching the gap in the gray ring.
        canvas.drawRect(rectfcover, paint);
        paint.setXfermode(null);
        paint.setStyle(Style.FILL);

        // 填充圆圈中心部分
        paint.setXfermode(porterDuffXfermode);
        // Erases everything inside the ring's inner edge (the radius minus half the stroke), which
        // removes the wedge's radii and keeps the stroke band.
        canvas.drawCircle(width / 2, height / 2, radius - sockt / 2, paint);
        paint.setXfermode(null);

        paint.setColor(getResources().getColor(R.color.gray_8f));
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawCircle(width / 2, height / 2, radius * circlesmallsize, paint);

        double a = radius * Math.cos(Math.PI / 4);
        // Half-width of the inner circle's chord at the gap's height; for radius 100, a is about
        // 70.7 and b = sqrt(85² − 70.7²) ≈ 47.2.
        double b = Math.sqrt(Math.pow(radius * circlesmallsize, 2) - Math.pow(a, 2));
        canvas.drawLine((int) (width / 2 - b), (int) (height / 2 + a), (int) (width / 2 + b),
                (int) (height / 2 + a), paint);

        paint.setXfermode(porterDuffXfermode);
        paint.setStyle(Style.FILL);

        // Removes the part of the inner circle below the chord, so the chord closes its outline.
        canvas.drawRect(rectfcover, paint);
        paint.setXfermode(null);

        // 绘制终点
        double degree = 135 + (270f / MaxValue) * value;
        float rx = (float) (width / 2 + radius * 0.9 * Math.cos(degree * Math.PI / 180));
        float ry = (float) (height / 2 + radius * 0.9 * Math.sin(degree * Math.PI / 180));
        // 绘制进度圆点
        paint.setColor(Color.parseColor("#6bb849"));
        // The paint still has FILL style from the last erase, so the dot is solid.
        canvas.drawCircle(rx, ry, pointradius, paint);

        // 绘制进度文字
        String txt = (int) value + "";
        paint.setTextSize(textSize);
        paint.getTextBounds(txt, 0, txt.length(), rec);
        paint.setTextAlign(Align.CENTER);
        int h = rec.height();
        if (linearGradienttext == null) {

            // Built once from the first drawn text's height; it covers a glyph-high band centered
            // on the view.
            linearGradienttext = new LinearGradient(0, (height - h) / 2, 0, (height + h) / 2,
                    Color.argb(255, 80, 227, 193), Color.argb(255, 80, 227, 139), Shader.TileMode.CLAMP);
        }
        paint.setShader(linearGradienttext);

        // With CENTER alignment, x is the middle of the text; y is the baseline, so the digits sit
        // just above the center line.
        canvas.drawText(txt, width / 2, height / 2, paint);
        paint.setShader(null);

        // 绘制标尺
        float grpadius = radius + textPadding + pointradius * 2;

        textPaint.setTextAlign(Align.RIGHT);
        canvas.drawCircle(width / 2 - grpadius, height / 2, pointradius, textPaint);
        // Labels use integer division: MaxValue 36 and grade 6 give 6, 12, 18, 24 and 30 at 180,
        // 225, 270, 315 and 360 degrees. At 180 degrees the arc has covered (180 − 135) / 7.5 = 6
        // units, which matches the first label.
        canvas.drawText(MaxValue / grade * 1 + "", width / 2 - grpadius - textPadding,
                height / 2 + pointTextHight / 2, textPaint);

        // 标尺1
        float gc1x = (float) (width / 2
                + grpadius * Math.cos(Math.PI / 180 * 225));
        float gc1y = (float) (height / 2
                + grpadius * Math.sin(Math.PI / 180 * 225));
        canvas.drawCircle(gc1x, gc1y, pointradius, textPaint);
        // Right alignment still applies, so this label ends textPadding to the left of its dot.
        canvas.drawText(MaxValue / grade * 2 + "", gc1x - textPadding, gc1y + pointTextHight / 2, textPaint);

        // 标尺2
        textPaint.setTextAlign(Align.CENTER);
        // At 270 degrees the dot is straight above the center; its label is centered and raised by
        // textPadding.
        float gc2x = (float) (width / 2);
        float gc2y = (float) (height / 2
                + grpadius * Math.sin(Math.PI / 180 * 270));
        canvas.drawCircle(gc2x, gc2y, pointradius, textPaint);
        canvas.drawText(MaxValue / grade * 3 + "", gc2x, gc2y - textPadding, textPaint);

        // 标尺3
        textPaint.setTextAlign(Align.LEFT);
        // Right-side ticks switch to LEFT alignment, so each label starts textPadding to the right
        // of its dot.
        float gc3x = (float) (width / 2
                + grpadius * Math.cos(Math.PI / 180 * 315));
        float gc3y = (float) (height / 2
                + grpadius * Math.sin(Math.PI / 180 * 315));
        canvas.drawCircle(gc3x, gc3y, pointradius, textPaint);
        canvas.drawText(MaxValue / grade * 4 + "", gc3x + textPadding, gc3y + pointTextHight / 2, textPaint);

        // 360 degrees puts this dot level with the center on the right, mirroring the tick at 180
        // degrees.
        float gc4x = (float) (width / 2
                + grpadius * Math.cos(Math.PI / 180 * 360));
        float gc4y = (float) (height / 2
                + grpadius * Math.sin(Math.PI / 180 * 360));
        canvas.drawCircle(gc4x, gc4y, pointradius, textPaint);
        canvas.drawText(MaxValue / grade * 5 + "", gc4x + textPadding, gc4y + pointTextHight / 2, textPaint);
        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 1.5, 3 dp gives 4.5 + 0.5, which becomes 5.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5);
    }
}
