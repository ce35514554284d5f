package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasara.ys20.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: a vertical list of TextViews that always comes to rest on a whole item. offset
 * empty rows pad each end, so 2*offset+1 rows show and the selected item is the middle one, between
 * two lines.
 */
public class WheelView extends ScrollView {

    private LinearLayout views;
    /**
     * The caller's items with offset empty strings before and after them.
     */
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    /**
     * Index into items, so the caller's index plus offset.
     */
    private int selectedIndex = 1;
    private int itemHeight;
    private Paint linePaint;
    private int lastScrollY;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.gray_c2));
        linePaint.setStrokeWidth(itemHeight / 40f);
        setWillNotDraw(false);
    }

    /**
     * Rows shown above and below the selected one. Set it before setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Shows a copy of the list and selects its first item.
     */
    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setText(item);
            views.addView(tv);
        }
        select(0);
    }

    /**
     * Selects the item equal to value. A value that is not among the items leaves the selection as
     * it was.
     */
    public void setValue(String value) {
        int index = items.subList(offset, items.size() - offset).indexOf(value);
        if (index >= 0) select(index);
    }

    /**
     * The selected item's index among the padded items, so its index in the list given to setItems
     * plus offset (DrinkDialog's callers store it less 1 as a code from 1 with offset 2).
     */
    public int getSeletedIndex() {
        return selectedIndex;
    }

    /**
     * The selected item, or null before setItems was given a non-empty list.
     */
    public String getSeletedValue() {
        if (selectedIndex < offset || selectedIndex >= items.size() - offset) return null;
        return items.get(selectedIndex);
    }

    private void select(int index) {
        selectedIndex = index + offset;
        refreshItemColor();
        // Before the first layout ScrollView clamps any scroll to 0, so the position is also set
        // again in onLayout.
        scrollTo(0, index * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollTo(0, (selectedIndex - offset) * itemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int index = Math.round((float) t / itemHeight);
        int max = items.size() - offset * 2 - 1;
        selectedIndex = Math.max(0, Math.min(index, max)) + offset;
        refreshItemColor();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            postDelayed(settle, 50);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Waits until a fling has stopped, then scrolls the nearest item into the middle.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
            }
        }
    };

    private void refreshItemColor() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(getResources().getColor(
                    i == selectedIndex ? R.color.green7 : R.color.gray_c2));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas is already moved by the scroll, so the lines add getScrollY to stay put.
        float top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
