/*
 * Draws a landscape line chart of snore monitoring samples over a five-column grid, with a dot on
 * the midline for each snore event. Either notifyChang overload parses the strings to floats,
 * stores the index mode and the snore list, and requests a redraw. onDraw then calls getMaxData to
 * derive the x and y scales and the left offset before tracing the line around the vertical
 * midline. Snore dots are placed by seconds within a window of minuteCount minutes, which is read
 * at draw time. onTouchEvent reports swipes longer than 40dp: rightward finger movement reports 1
 * and leftward reports 2.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.R;
import com.drasara.ys20.entity.MonitorSnore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 鼾声监测横屏折线图
 */
public class SnoreMonitorLand3iew extends View {
    public static final int action_left=1;
    public static final int action_right=2;//1向左滑动 2向右滑动
    private int width,height;       //画布宽高
    private List<Float> list; //折线图数据
    /**
     * Scaling mode read by getMaxData: 0 pads and right-aligns, -1 pads and left-aligns, and any
     * other value stretches the data to full width.
     */
    private int index;
    private int minuteCount=1;//默认一分钟
    private Paint paint;
    private int colorLine;
    private float linDentisiy;// x轴竖线间距
    private OnSlideChangeListener onSlideChangeListener;
    private final int paindleftdata=0;
    private final int paindrightdata=0;
    private Path path;
    private final float heighScale=1f; //处在画布几分之几
    /**
     * Snore dot radius; a white circle 1dp larger is drawn first, so each dot has a ring.
     */
    private float ru= dp2px(3);       //圆点的半径
    private float YScale;           //y轴缩放值
    /**
     * With YScale = centerHeight/maxData, a value of 2200 reaches the top edge and -2200 the
     * bottom.
     */
    private final float maxData=2200;        //y轴最大数据值
    private final int minDataCount=3000;     //最少需要的数据量
    private float XScale;           //x轴缩放值
    private int offsLeft=0;         //数据量不够时,需要偏移左边的
    private String endDate;
    List<MonitorSnore> snoreList;//鼾声列表
    public SnoreMonitorLand3iew(Context context) {
        super(context);
        init();
    }

    public SnoreMonitorLand3iew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnoreMonitorLand3iew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setMinuteCount(int minuteCount) {
        this.minuteCount = minuteCount;
    }

    private void init(){
        colorLine = getResources().getColor(R.color.green2);
        paint=new Paint();
        paint.setColor(colorLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        path=new Path();
    }
    float centerHeight;//画布中间
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height=getHeight();
        width=getWidth();
        centerHeight=height*1f/2;
        paint.setColor(getResources().getColor(R.color.gray_ea));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(1));
        int paddingLeft=0+paindleftdata;
        int paddingRight=0+paindrightdata;
        float c=5f;
        // With c = 5, the loop draws 6 lines including both edges, e.g. 200 px apart on a 1000 px
        // view.
        linDentisiy=(width-paddingLeft-paddingRight)/c;
        for(int i=0;i<=c;i++){
            canvas.drawLine(paddingLeft+i*linDentisiy,0,paddingLeft+i*linDentisiy,height,paint);
        }
        //数据
        if(list==null||list.size()<2)return;
        getMaxData(index);//计算缩放比例
        path.reset();
        // Positive values are plotted above the midline, negative ones below.
        float startY=centerHeight-list.get(0)*YScale;
        path.moveTo(0+paddingLeft+offsLeft,startY);
        for(int i=0;i<list.size();i++){
            float y=centerHeight-list.get(i)*YScale;
            path.lineTo(0+paddingLeft+offsLeft+XScale*i,y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colorLine);
        canvas.drawPath(path,paint);
        paint.setStyle(Paint.Style.FILL);
        if(snoreList!=null){
            for(int i=0;i<snoreList.size();i++){
                int time=0;
                if(TextUtils.isEmpty(endDate)){
                    // Without endDate, the characters from index 17 to the end of snoredate are
                    // parsed as an int and used as seconds.
                    time= Integer.parseInt(snoreList.get(i).getSnoredate().substring(17));
                }else{
                    // The window ends one minute after endDate, so time = minuteCount*60 - 60 +
                    // seconds from endDate to the snore. Example: minuteCount 5 and a snore 30 s
                    // after endDate give offerTime 30000 and snoreTime 270000, which is 270 s.
                    long c1 = DateUtil.toCalend(endDate).getTimeInMillis();
                    long c2 = c1+60*1000;
                    long c3 = DateUtil.toCalend(snoreList.get(i).getSnoredate()).getTimeInMillis();
                    long offerTime = c2-c3;
                    long snoreTime = 1000*60*minuteCount-offerTime;
                    time = (int) snoreTime/1000;
                }
                //绘制实心点
                paint.setColor(getResources().getColor(R.color.white_ff));
                // snoreDentsity is width/(minuteCount*60), so with width 1500 and minuteCount 5 it
                // is 5 px per second, and 270 s lands at x 1350.
                canvas.drawCircle(0+paddingLeft+snoreDentsity*time,centerHeight,ru+dp2px(1),paint);
                paint.setColor(getResources().getColor(R.color.red8));
                canvas.drawCircle(0+paddingLeft+snoreDentsity*time,centerHeight,ru,paint);
                Log.i("Snoredate",snoreList.get(i).getSnoredate()+" "+time);
            }
        }
    }
    float snoreDentsity;
    /**
     * 添加的进来的数据
     */
    public void notifyChang(int index,String[] datas,List<MonitorSnore> snoreList){
        this.index=index;
        List<Float> listTemp=new ArrayList<>();
        if(datas!=null)  {
            for (int i=0;i<datas.length;i++){
                listTemp.add(Float.parseFloat(datas[i]));
            }
        }
        list=listTemp;
        this.snoreList=snoreList;
        invalidate();
    }
    /**
     * 添加的进来的数据
     */
    public void notifyChang(int index,String endDate,List<String> datas,List<MonitorSnore> snoreList){
        this.index=index;
        this.endDate=endDate;
        List<Float> listTemp=new ArrayList<>();
        if(datas!=null)  {
            for (int i=0;i<datas.size();i++){
                listTemp.add(Float.parseFloat(datas.get(i)));
            }
        }
        list=listTemp;
        this.snoreList=snoreList;
        invalidate();
    }

    /**
     * 计算缩放比例和左边偏移
     */
    private void getMaxData(int statu){
        // Example: width 1500, 1000 samples, mode 0: count becomes 3000, XScale 0.5 and the offset
        // 2000*0.5 = 1000 px, so the line fills the rightmost 500 px. Mode -1 uses the same scale
        // from x 0.
        int dataCount=list.size();
        if(statu==0){
            int count=dataCount<minDataCount?minDataCount:dataCount;
            offsLeft= count-dataCount;
            XScale=(width-0-0)*1.0f/count;
            offsLeft= (int) (offsLeft*XScale);
        }else if(statu==-1){
            int count=dataCount<minDataCount?minDataCount:dataCount;
            XScale=(width-0-0)*1.0f/count;
            offsLeft=0;

        }else{
            XScale=(width-0-0)*1.0f/dataCount;
            offsLeft=0;
        }
        // Depends on centerHeight, which onDraw sets before calling here.
        YScale= centerHeight /maxData;
        snoreDentsity=(width-0-0)/(minuteCount *60f);
    }
    int x;
    int y;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                x= (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if(onSlideChangeListener==null)break;
                // A down position of exactly 0 is treated as missing and ignored.
                if(x!=0&&event.getX()-x>dp2px(40)){
                   onSlideChangeListener.onSlideChangeListener(1);
                }else  if(x!=0&&x-event.getX()>dp2px(40)){
                    onSlideChangeListener.onSlideChangeListener(2);
                }
                break;
        }
        return true;
    }
    /**
     * 测试用的测试数据
     */
    private void test(){
        // Fills 200 random values in [0, 1) and starts a Handler that calls test2 every 100 ms.
        list=new ArrayList<>();
        Random random=new Random();
        for (int i=0;i<200;i++){
            list.add(random.nextFloat());
        }
        Handler handler=new Handler() {
            @Override
            public void handleMessage(Message msg) {
                test2();
                sendEmptyMessageDelayed(1,100);
            }
        };
        handler.sendEmptyMessageDelayed(1,100);
    }
    /**
     * Each call drops the 20 oldest values and appends 20 new random ones, so the line scrolls
     * left; test refills the list when it has fewer than 200 values.
     */
    private void test2(){
        Random random=new Random();
        if(list==null||list.size()<200){
            test();
        }
        for (int i=0;i<20;i++){
            list.remove(0);
            list.add(random.nextFloat());
        }
        invalidate();
    }
    public int dp2px(int dp){
        float desity=getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating.
        return (int) (dp*desity+0.5);
    }
    public void setOnSlideChangeListener(OnSlideChangeListener onSlideChangeListener) {
        this.onSlideChangeListener = onSlideChangeListener;
    }


    public interface OnSlideChangeListener{
        void onSlideChangeListener(int action);
    }
}
