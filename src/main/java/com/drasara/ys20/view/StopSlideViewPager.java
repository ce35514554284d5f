/*
 * A ViewPager whose touch dispatch can block swipes in one direction or in both, chosen through
 * setSlide_mode with the four constants. The single-argument constructor also sets a preset start
 * item, which is applied once an adapter with pages is set.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class StopSlideViewPager extends ViewPager {
    public static final int slide_defuate =0;
    public static final int slide_no_left =1;
    public static final int slide_no_right =2;
    public static final int slide_no_slide =3;
    private int slide_mode = 0; // 0：默认 1：禁止向左滑动 2：禁止向右滑动 3：禁止滑动
    float beforeX;
    /**
     * Item to select when an adapter is set; -1 means none.
     */
    private int pendingItem = -1;

    public StopSlideViewPager(Context context) {
        super(context);
        // No adapter exists yet here, so the item is also kept in pendingItem for setAdapter to
        // apply.
        pendingItem = 1073741823;
        this.setCurrentItem(1073741823);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Applied once, without animation, and only if the adapter has pages; clearing it lets
        // later adapters keep their own position.
        if (pendingItem >= 0 && adapter != null && adapter.getCount() > 0) {
            setCurrentItem(pendingItem, false);
            pendingItem = -1;
        }
    }



    public StopSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setSlide_mode(int slide_mode) {
        this.slide_mode = slide_mode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Mode 0 passes every event through; mode 3 consumes every event without dispatching it,
        // so neither the pager nor its children see it.
        if(slide_mode ==0)return super.dispatchTouchEvent(ev);
        if(slide_mode ==3)return true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beforeX = ev.getX();//第一次按下初始化值
                break;
            case MotionEvent.ACTION_MOVE:
                float nowx = ev.getX() ;
                // Offset from the last accepted position: a negative value is a leftward finger
                // move, blocked in mode 1, and a positive one is rightward, blocked in mode 2. A
                // blocked move returns false without updating beforeX, so the next move is still
                // measured from the last accepted point.
                float offset = nowx - beforeX;
                if (offset < 0) {
                    if (slide_mode ==1) {
                        return false;
                    }
                }else if(offset > 0){
                    if (slide_mode ==2) {
                        return false;
                    }
                }
                if(slide_mode == 3){
                    return false;
                }else{
                    beforeX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

}
