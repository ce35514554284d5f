/*
 * Draws a sleep-stage bar chart in which each SleepLinear segment is a colored bar laid left to
 * right between the side paddings. A bar's width is proportional to its duration and its height
 * depends on its model (1, 2 or 3). onDraw calls dataInit to build cumulative durations (indexs)
 * and the pixels-per-unit scale xspace, then records each bar's left edge in wList. onTouchEvent
 * maps a touch x back to a segment using indexs and xspace, so it relies on an earlier onDraw with
 * data. A new selection notifies the listener and redraws, and onDraw then adds a rounded popup
 * with a pointer, the time range, the stage duration and the snore count.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.drasara.ys20.R;
import com.drasara.ys20.entity.SleepLinear;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepLinearChart1 extends FrameLayout {
    private List<SleepLinear> list; //数据列表
    private Paint snorePaint;       //鼾声画笔
    private Paint paintexttime;
    private int Xheight;            //x轴高度
    private int paddindleft;        //左边距
    private int paddindright;       //右边距
    private int textpaddingtop;
    private int dialogpaddingtop;   //弹窗内边距顶部
    private int dialogpaddingleft;   //弹窗内边距左边
    private int dialogpaddingbottom;   //弹窗内边距底部
    private int dialogpaddingright;   //弹窗内边距右边
    private int height;
    private int width;
    private float xspace;           //x轴单位间距
    private int color1;             //清醒数据颜色
    private int color2;             //浅睡数据颜色
    private int color3;             //深睡数据颜色
    private float centent;          //居中
    /**
     * -1 means nothing is selected; oldselectindex lets onTouchEvent skip the callback and redraw
     * while the finger stays inside the same segment.
     */
    private int currselectindex=-1; //当前选中的区域
    private int oldselectindex=-1;   //上次选择的区域
    /**
     * Fractions of the view height used as bar height per model: model 3 is tallest (0.78), model
     * 2 is 0.5 and model 1 is lowest (0.3).
     */
    private float heightqx=0.78f;   //清醒
    private float heightqs=0.5f;    //浅睡
    private float heightss=0.3f;    //深睡
    private DecimalFormat format=new DecimalFormat("00");       //格式化类
    private int dialogpadding;
    private Rect rect=new Rect();
    private Rect rectDialog=new Rect();
    private Paint paintdialog;
    private int textwidth;
    private int textheight;
    float dialogmarginheight=dp2px(8);
    float dialogpaddingheight=dp2px(18);
    float dialogpaddingwidth=dp2px(6);
    int dialogwidth;
    int dialogheight;
    float dialogtextspacing=dp2px(6);
    /**
     * Running totals of durations: indexs[i] is the sum of durations 0..i, the right boundary of
     * segment i in duration units.
     */
    private float[] indexs;
    private int x,y;
    private OnSelectChangeListener onSelectChangeListener;

    public SleepLinearChart1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Until notfiyDateChange is called, the chart shows one model-1 segment of duration 100
        // with 4 snores.
        getlist();
    }
    /**
     * Both indexes are reset so a selection made on the old data is not shown on the new list and
     * the next touch fires the listener again.
     */
    public void notfiyDateChange(List<SleepLinear> list){
        this.list=list;
        oldselectindex=-1;
        currselectindex=-1;
        invalidate();
    }

    private void init() {
        // Software rendering is used so the shadow layer set on the popup's round rect is actually
        // drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // A FrameLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        snorePaint=new Paint();
        snorePaint.setAntiAlias(true);
        color1=getResources().getColor(R.color.orange3);
        color2=getResources().getColor(R.color.blue3);
        color3=getResources().getColor(R.color.blue4);
        paddindleft=paddindright= dp2px(18);
        textpaddingtop= dp2px(8);
        dialogpadding= dp2px(9);
        dialogpaddingtop= dialogpadding+dp2px(7);
        dialogpaddingleft= dialogpadding+dp2px(8);
        dialogpaddingbottom= dialogpadding+dp2px(13);
        dialogpaddingright= dialogpadding+dp2px(5);
        paintexttime=new Paint();
        paintexttime.setColor(getResources().getColor(R.color.black5));
        paintexttime.setTextSize(sp2px(11));
        paintexttime.setAntiAlias(true);
        // The popup size is fixed once, from the widest of three sample lines measured at 11sp,
        // rather than from each selected segment's text.
        initMaxWidth();
        dialogwidth= (int) (textwidth+dialogpaddingwidth+dp2px(10));
        // Three text lines, two gaps between them and one top padding.
        dialogheight=(int)(textheight*3+dialogtextspacing*2+dialogpaddingheight*1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height=getHeight();
        width=getWidth();
        if(list!=null&&list.size()>0){
            // Recomputed on every draw because width and data may have changed since the last
            // pass.
            dataInit();
            int left=paddindleft;
            centent=xspace/2;
            wList.clear();
            for(int i=0;i<list.size();i++){
                SleepLinear linear=list.get(i);
                int levelY=getLevelY(linear.getModel());
                snorePaint.setColor(getColor(linear.getModel()));
                // Example: width 1000 with 50 px paddings leaves 900 px; durations 100 and 200
                // give total 300, xspace 3, and bars 300 and 600 px wide. Truncation to int can
                // leave the last bar a few pixels short of the right padding.
                int penwidth= (int) (xspace*linear.getDuraton());
                // Bars are anchored to the bottom edge; height-levelY is the bar's top.
                canvas.drawRect(left,height-levelY,left+penwidth,height,snorePaint);
                wList.add(left);
                left=left+penwidth;
            }
            if(currselectindex!=-1&&currselectindex<list.size()){

                if(currselectindex>=0&&currselectindex<list.size()){
                    snorePaint.setColor(getResources().getColor(R.color.gray_8f));
                    snorePaint.setStrokeWidth(3);
                    int centerwidth= (int) (xspace*list.get(currselectindex).getDuraton());
                    // Horizontal center of the selected bar, used to place the popup and its
                    // pointer.
                    int centerw=wList.get(currselectindex)+centerwidth/2;
                    RectF rectF=null;
                    // The popup is centered over the bar, but it is pinned to the left edge if it
                    // would start before 0 and to the right edge if it would end past width.
                    if(centerw-dialogwidth/2<0){
                        rectF=new RectF(paindleftdata+0,dialogmarginheight,paindleftdata+ dialogwidth,dialogmarginheight+dialogheight);
                    }else if(dialogwidth/2+centerw>width){
                        rectF=new RectF(paindleftdata+width-dialogwidth,dialogmarginheight,paindleftdata+width,dialogmarginheight+dialogheight);
                    }else{
                        rectF=new RectF(paindleftdata+centerw-dialogwidth/2,dialogmarginheight,paindleftdata+centerw+dialogwidth/2,dialogmarginheight+dialogheight);
                    }
                    snorePaint.setShadowLayer(20,0,0,getResources().getColor(R.color.gray_e0));
                    snorePaint.setStyle(Paint.Style.FILL);
                    snorePaint.setColor(getResources().getColor(R.color.white_ff));
                    canvas.drawRoundRect(rectF,6,6,snorePaint);
                    // centerTop sits pathheight below the popup's bottom edge.
                    int centerTop= (int) (rectF.bottom+pathheight);
                    path.reset();
                    if(centerTop-pathheight<dialogheight){
                        path.moveTo(centerw,centerTop+1);
                        path.lineTo(centerw-pathwidth/2,pathheight+centerTop);
                        path.lineTo(centerw+pathwidth/2,centerTop+pathheight);

                    }else{
                        // Downward triangle whose base lies on the popup's bottom edge and whose
                        // tip is one pixel above centerTop, pointing at the bar.
                        path.moveTo(centerw,centerTop-1);
                        path.lineTo(centerw-pathwidth/2,centerTop-pathheight);
                        path.lineTo(centerw+pathwidth/2,centerTop-pathheight);
                    }
                    path.close();
                    // The shadow is cleared so the white pointer is drawn without one, blending
                    // into the popup.
                    snorePaint.clearShadowLayer();
                    canvas.drawPath(path,snorePaint);
                    SleepLinear linear=list.get(currselectindex);
                    paintexttime.setTextSize(sp2px(11));
                    canvas.drawText(linear.getStatrMinut()+" - "+linear.getEndMinut(),rectF.left+dialogpaddingwidth,rectF.top+dialogpaddingheight,paintexttime);
                    int duraton=linear.getDuraton();
                    String text="";
                    // Duration is shown as duraton/60 and duraton%60 with the hour and minute
                    // strings, e.g. 100 gives 1 and 40; a model other than 1 to 3 leaves this line
                    // empty.
                    if(linear.getModel()==3){
                        text=getResources().getString(R.string.qingxing)+" "+duraton/60+getResources().getString(R.string.xiaoshi)+" "+duraton%60+getResources().getString(R.string.fen_time);
                    }else if(linear.getModel()==2){
                        text=getResources().getString(R.string.qianshui)+" "+duraton/60+getResources().getString(R.string.xiaoshi)+" "+duraton%60+getResources().getString(R.string.fen_time);
                    }else if(linear.getModel()==1){
                        text=getResources().getString(R.string.shenshui)+" "+duraton/60+getResources().getString(R.string.xiaoshi)+" "+duraton%60+getResources().getString(R.string.fen_time);
                    }
                    // Each further line moves down by textheight plus dialogtextspacing.
                    canvas.drawText(text,rectF.left+dialogpaddingwidth,rectF.top+dialogpaddingheight+textheight+dialogtextspacing,paintexttime);
                    canvas.drawText(getResources().getString(R.string.dahan)+" "+linear.getSnoreCount()+getResources().getString(R.string.ci),rectF.left+dialogpaddingwidth,rectF.top+dialogpaddingheight+(textheight+dialogtextspacing)*2,paintexttime);

                }
                canvas.save();
            }
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops parent containers from intercepting, so drags across the chart keep reaching
        // onTouchEvent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                x= (int) event.getX();
                y= (int) event.getY();
                // Touches inside the side paddings leave the selection unchanged.
                if(x>=paddindleft&&x<=width-paddindright){
                    // xspace stays 0 until the first onDraw with data, and it is NaN when dataInit
                    // divides 0 by a zero total; both cases return before indexs is read.
                    if(Float.isNaN(xspace)){
                        return false;
                    }
                    if(xspace==0){
                        return false;
                    }
                    // Converts the touch to duration units and selects the first segment whose
                    // running total reaches it. Example: padding 50, xspace 3, x 400 gives pointX
                    // 116.7; with indexs {100, 300} that selects index 1. If no boundary matches,
                    // the previous index is kept.
                    float pointX=(x-paddindleft)*1f/xspace;
                    for(int i=0;i<indexs.length;i++){
                        if(indexs[i]>=pointX){
                            currselectindex=i;
                            break;
                        }
                    }
                    // indexs comes from the list at the last draw, so after a data change the
                    // index can exceed the new list until a redraw.
                    if(currselectindex<0||currselectindex>=list.size()){
                        return true;
                    }
                    if(oldselectindex==currselectindex){
                        return true;
                    }
                    oldselectindex=currselectindex;
                    if(onSelectChangeListener!=null){
                        onSelectChangeListener.onSelectChange(list.get(currselectindex));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    /**
     * An unknown model returns 0, which draws a zero-height bar.
     */
    public int getLevelY(int model){
        int levelY=0;
        switch (model){
            case 1:
                levelY= (int) (height*heightss);
                break;
            case 2:
                levelY= (int) (height*heightqs);
                break;
            case 3:
                levelY= (int) (height*heightqx);
                break;
        }
        return levelY;
    }

    /**
     * Any model other than 1 or 2 uses color1.
     */
    public int getColor(int model){
        int color=color1;
        switch (model){
            case 1:
                return color3;
            case 2:
                return color2;
            case 3:
                color=color1;
                break;
        }
        return color;
    }
    private void dataInit(){
        if(list==null)return;
        float total=0;
        indexs=new float[list.size()];
        for (int i = 0; i <list.size(); i++) {
            total+= (float) list.get(i).getDuraton();
            indexs[i]=total;
        }
        // A zero total makes xspace infinite or NaN; onTouchEvent checks only the NaN and zero
        // cases.
        xspace=(width-paddindleft-paddindright)/total;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dp2px(int dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 18dp at density 2.75
        // gives 49.5 + 0.5, which is 50.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    private int sp2px(int sp) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Left x of each bar, rebuilt in every onDraw and read when centering the popup on the
     * selected bar.
     */
    List<Integer> wList=new ArrayList<>();
    /**
     * Width and height of the triangular pointer under the popup.
     */
    int pathwidth= dp2px(10);
    int pathheight= dp2px(6);
    private Path path=new Path();
    /**
     * Hides the popup by clearing both indexes; the listener is not called.
     */
    public void dimess(){
        oldselectindex=-1;
        currselectindex=-1;
        invalidate();
    }
    private int paindleftdata=0;
    private int paindrightdata=0;
    private void getlist(){
        list=new ArrayList<>();
        SleepLinear linear=new SleepLinear();
        linear.setDuraton(100);
        linear.setModel(1);
        linear.setStatrMinut("0:24");
        linear.setEndMinut("02:04");
        linear.setSnoreCount(4);
        list.add(linear);
    }

    /**
     * textheight comes from the last measured string, the snore-count line. This method must run
     * before dialogwidth and dialogheight are computed in init.
     */
    public void initMaxWidth(){
        int width2=0;
        String text=getResources().getString(R.string.qianshui)+" "+"01"+ getResources().getString(R.string.xiaoshi)+" "+"01"+getResources().getString(R.string.fen_time);
        String text2=getResources().getString(R.string.dahan)+"999"+getResources().getString(R.string.ci);
        // 13 is the length of the sample time range string.
        paintexttime.getTextBounds("01:23 - 03:55",0,13,rect);
        if(width2<rect.width()){
            width2=rect.width();
        }
        paintexttime.getTextBounds(text,0,text.length(),rect);
        if(width2<rect.width()){
            width2=rect.width();
        }
        paintexttime.getTextBounds(text2,0,text2.length(),rect);
        if(width2<rect.width()){
            width2=rect.width();
        }
        textwidth=width2;
        textheight=rect.height();

    }
    public interface OnSelectChangeListener{
        void onSelectChange(SleepLinear sleepLinear);
    }
    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener){
        this.onSelectChangeListener=onSelectChangeListener;
    }
}
