package com.drasara.ys20.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drasara.ys20.app.CurrentApp;

/**
 * ListView that, once scrolling stops, settles so that an item is aligned with the top edge.
 */

public class AutoStopListView extends ListView {
    private int height;
    private int offspx;
    private int offsdp = 3;

    public AutoStopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(on);
        // Step size for the snap animation: 3dp rounded to pixels. For example, density 2.0 gives
        // 6.5, stored as 6.
        offspx = (int) ((offsdp * CurrentApp.density) + 0.5);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setItem() {
        int top = 0;
        if (getChildAt(0) != null) {
            top = getChildAt(0).getTop();
        }
        View view;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
        }
    }

    android.widget.AbsListView.OnScrollListener on = new OnScrollListener() {
        @SuppressLint("NewApi")
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 0 is the idle state, so snapping starts only after a drag or fling has fully ended,
            // and only when there is an item to snap to.
            if (scrollState == 0 && getChildCount() > 0) {
                View view2 = getChildAt(0);
                int top = view2.getTop();
                height = view2.getHeight();
                // scrollListBy exists only from API 19, so older devices fall back to a timed
                // smooth scroll.
                if (Build.VERSION.SDK_INT >= 19) {
                    // Snap to the next item if more than half of the first one is hidden, else back to it
                    if (top < -height / 2) {
                        // Clearing pending messages first keeps only one step loop running per
                        // direction.
                        han.removeMessages(3);
                        han.sendEmptyMessage(3);
                    } else {
                        han.removeMessages(4);
                        han.sendEmptyMessage(4);
                    }
                } else {
                    int position = getFirstVisiblePosition();
                    if (top < -height / 2) {
                        // Example: with height 100, a top of -60 is past -50, so the next position
                        // is brought to the top.
                        smoothScrollToPositionFromTop(position + 1, 0, 2000);
                    } else {
                        smoothScrollToPositionFromTop(position, 0, 2000);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            setItem();
        }
    };
    // Moves the list step by step until the first child's top is at 0, or the list's end is reached
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getChildCount() == 0) {
                return;
            }
            View view = getChildAt(0);
            int top = view.getTop();
            if (msg.what == 3) {
                // At the end of the list it cannot move up any further.
                if (top == 0 || !canScrollList(1)) {
                    han.removeMessages(3);
                    return;
                } else if (top < -offspx) {
                    scrollListBy(offspx);
                } else {
                    // Scroll by exactly the remaining top offset so the item lands at 0 instead of
                    // overshooting.
                    scrollListBy(top);
                }
                // Each message queues the next step until top reaches 0 or the list's end.
                han.sendEmptyMessage(3);
            } else if (msg.what == 4) {
                if (top == 0) {
                    han.removeMessages(4);
                    return;
                } else if (top < -offspx) {
                    scrollListBy(-offspx);
                } else {
                    scrollListBy(top);
                }
                han.sendEmptyMessage(4);
            }
        }
    };
}
