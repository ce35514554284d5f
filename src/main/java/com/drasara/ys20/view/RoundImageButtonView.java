/*
 * An image view that, in its default circle mode, keeps its picture in its own bitmap field and
 * paints it cropped to a circle; with circle mode off, it uses normal ImageView drawing. onDraw
 * sizes a centered square from the smaller view side, and getCroppedRoundBitmap center-crops,
 * scales and masks the picture for that square. A border circle can be drawn on top. isCircle must
 * be called before an image is set, because the setters check the current mode.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.drasara.frame.Utils.BitmapUtils;
import com.drasara.ys20.R;

public class RoundImageButtonView extends AppCompatImageView {
    private int width;
    private int height;
    private int radius;
    private Paint circlepaint;
    private int stroke=0;
    private boolean isHasBorder;
    private boolean isHasBor1der;
    private RectF rect;
    private Bitmap bitmap;
    private float radiusdentisy=0.5f;
    private boolean circle=true;//默认为圆形

    public RoundImageButtonView(Context context) {
        super(context);
        initView();
    }

    public RoundImageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        // Picks up an image already set during the superclass constructor, such as one from the
        // layout. It must be a BitmapDrawable, because the cast is unchecked.
        if (getDrawable() != null) {
            bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }

        circlepaint = new Paint();

        circlepaint.setAntiAlias(true);
        circlepaint.setStyle(Paint.Style.STROKE);
        circlepaint.setStrokeWidth(stroke);
        rect=new RectF();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // 处理图像

        this.bitmap =  bitmap;
        // In circle mode the ImageView's own drawable is left unchanged, and onDraw paints from
        // the field instead.
        if(!circle){
            super.setImageBitmap(bitmap);
        }
        invalidate();

    }

    /**
     * Converts and stores the drawable but never passes it to the ImageView, so it appears only in
     * circle mode.
     */
    public void setImageBitmap(Drawable bitmap) {
        // 处理图像

        this.bitmap =  drawableToBitamp(bitmap);
        invalidate();

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        // The drawable must report a positive intrinsic size, because createBitmap rejects zero or
        // negative dimensions.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        // Opaque drawables use RGB_565, which stores no alpha; all others keep alpha with
        // ARGB_8888.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void setImageResource(int resId) {
        if(circle){
            setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }else {
            super.setImageResource(resId);
        }

    }

    public void setHasBorder(boolean b) {
        this.isHasBorder=b;
        // Turning the border off also sets to zero the stroke used when sizing the image square.
        if(!b){
            stroke=0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!circle){//非圆形时按普通图片绘制
            super.onDraw(canvas);
            return;
        }



        width = getWidth();
        height = getHeight();

        //先填充图片为圆形
        if(bitmap!=null){
            // radius holds the side of the target square: the smaller view side minus stroke. For
            // a 200 by 300 view with stroke 0 it is 200, which gives rect (0, 50, 200, 250).
            if(height>width){
                radius = width-stroke;
            }else {
                radius = height-stroke;
            }
            rect.set(
                    (width-radius)/2+stroke/2,
                    (height-radius)/2+stroke/2,
                    (width-radius)/2+radius-stroke/2,
                    (height-radius)/2+radius-stroke/2
            );
            long time=System.currentTimeMillis();
            // The cropped image is rebuilt from the stored bitmap on every draw, and the elapsed
            // milliseconds are logged.
            canvas.drawBitmap(getCroppedRoundBitmap(BitmapUtils.decodeSampledBitmapFromResource(bitmap,this.width,this.height),radius), null, rect, null);
            Log.i("时间:",(System.currentTimeMillis()-time)+"ms");
        }
        if(isHasBor1der){
            // 设置阴影
            circlepaint.setShadowLayer(15,10,10,getResources().getColor(R.color.white_80));
        }
        if(isHasBorder){
            circlepaint.setColor(getResources().getColor(R.color.white_ff));
            // radiusdentisy of 0.5 turns the square side into a circle radius, so in the example
            // above the border is a circle of radius 100 centered at (100, 150), along the image
            // edge.
            canvas.drawCircle(width/2, height/2, (radius)*radiusdentisy, circlepaint);
        }
    }

    public Bitmap getCroppedRoundBitmap(Bitmap bmp, int radius) {
        int width = radius*2;
        Bitmap output = null;
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        // Center-crops to a square on the shorter side: a 400 by 300 bitmap loses 50 px at each
        // side, leaving 300 by 300, which is then scaled to 400 by 400 when radius is 200.
        if(h>=w){
            // 上下裁切
            bmp =   Bitmap.createBitmap(bmp, 0, (h-w)/2, w, w);
        }else  if(h<w){
            //左右裁切
            bmp =  Bitmap.createBitmap(bmp, (w-h)/2, 0, h, h);
        }

        if (bmp.getWidth() != width || bmp.getHeight() != width) {
            bmp = Bitmap.createScaledBitmap(bmp, width, width, true);
        }
        output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // The output starts fully transparent; the circle drawn next acts as the mask, and SRC_IN
        // keeps only the bitmap pixels inside it.
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2,
                bmp.getWidth() / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);

        return output;
    }


    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void isCircle(boolean b) {
        this.circle=b;
    }
}
