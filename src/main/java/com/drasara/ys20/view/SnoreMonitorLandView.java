/*
 * Draws a signal curve centred on the view's horizontal midline, over five vertical grid lines,
 * with red dots on the midline for snore events. notifyChang stores the parsed samples, the mode
 * index and the snore list, then invalidates. onDraw reads the size, calls getMaxData to set the
 * X/Y scales and the left offset, then builds the path. Touch handling turns horizontal swipes
 * longer than 40dp into listener callbacks.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasara.ys20.R;
import com.drasara.ys20.entity.MonitorSnore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SnoreMonitorLandView extends View {

	private Paint paint;

	private int colorLine;

	private int width;

	private int height;

	private int offsLeft;

	private final int paindleftdata = 0;
	private final int paindrightdata = 0;

	private float XScale;

	private float YScale;

	private final float heighScale = 1.0f;

	private List<Float> list;

	private Path path;

	private int index;

	private float ru = dp2px(4);

	private float linDentisiy;

	float centerHeight;

	/**
	 * A sample equal to maxData reaches the top edge, because YScale is centerHeight / maxData.
	 * Negative samples plot below the midline.
	 */
	private final float maxData = 2200;

	/**
	 * Lower bound on the point count used for X scaling in modes 0 and -1, so short series are
	 * drawn compressed rather than stretched.
	 */
	private final int minDataCount = 3000;

	List<MonitorSnore> snoreList;

	public SnoreMonitorLandView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public SnoreMonitorLandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SnoreMonitorLandView(Context context) {
		super(context);
		init();
	}

	private void init() {
		colorLine = getResources().getColor(R.color.green2);
		paint = new Paint();
		paint.setColor(colorLine);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setAntiAlias(true);
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		height = getHeight();
		width = getWidth();
		centerHeight = height * 1.0f / 2f;

		paint.setColor(getResources().getColor(R.color.gray_ea));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp2px(1));
		// The width is split into six columns, and the loop draws only the five inner lines, so
		// the outer edges get none.
		linDentisiy = (width - paindleftdata - paindrightdata) / 6f;
		for (int i = 1; i < 6; i++) {
			canvas.drawLine(i * linDentisiy, 0, i * linDentisiy, height, paint);
		}
		// A path needs at least two points. With null or short data only the grid is shown.
		if (list == null || list.size() < 2)
			return;
		// Must run after width and centerHeight are set above, since every scale it computes is
		// derived from them.
		getMaxData(index);
		float ProSize = XScale;

		path.reset();
		float startY = centerHeight - list.get(0) * YScale;
		path.moveTo(paindleftdata + offsLeft, startY);
		for (int i = 0; i < list.size(); i++) {
			float y = centerHeight - list.get(i) * YScale;
			path.lineTo(paindleftdata + offsLeft + i * ProSize, y);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(colorLine);
		canvas.drawPath(path, paint);

		paint.setStyle(Paint.Style.FILL);
		if (null != snoreList) {
			for (int i = 0; i < snoreList.size(); i++) {
				// the part of the snore date from index 17 on gives the horizontal position
				int x = Integer.parseInt(snoreList.get(i).getSnoredate()
						.substring(17));
				paint.setColor(getResources().getColor(R.color.white_ff));
				// The white circle is 1dp wider than the red one drawn over it, which leaves a
				// white ring around each red dot.
				canvas.drawCircle(paindleftdata + snoreDentsity * x, centerHeight,
						ru + dp2px(1), paint);
				paint.setColor(getResources().getColor(R.color.red8));
				canvas.drawCircle(paindleftdata + snoreDentsity * x, centerHeight, ru,
						paint);
				Log.i("Snoredate", snoreList.get(i).getSnoredate());
			}
		}
	}

	/**
	 * A null array still yields an empty list, so onDraw stops after the grid. If any string fails
	 * to parse, Float.parseFloat throws before any field is changed except index.
	 */
	public void notifyChang(int index, String[] list,List<MonitorSnore> snorelist) {
		this.index = index;
		List<Float> datas = new ArrayList<Float>();

		if (null != list)
			for (int i = 0; i < list.length; i++)
				datas.add(Float.parseFloat(list[i]));
		this.list = datas;
		this.snoreList = snorelist;
		invalidate();
	}

	private void getMaxData(int index) {

		int size = list.size();
		// Mode 0 right-aligns the curve. For example, 1000 samples on a 600px width give datCount
		// 3000, XScale 0.2 and offsLeft 400, so the last point lands near x 599.8.
		if (index == 0) {
			// scale for at least minDataCount points, shifting the curve to the right
			int datCount = size;
			if (size < minDataCount) {
				datCount = minDataCount;
			}

			int offs = datCount - size;

			XScale = (width - paindleftdata - paindrightdata) * 1.0f / datCount;
			offsLeft = (int) (offs * XScale);
		} else if (index == -1) {
			int datCount = size;
			if (size < minDataCount) {
				datCount = minDataCount;
			}

			XScale = (width - paindleftdata - paindrightdata) * 1.0f / datCount;
			offsLeft = 0;
		} else {
			// Any other index stretches the samples over the full width. The size is at least 2
			// here because onDraw returns early otherwise.
			XScale = (width - paindleftdata - paindrightdata) * 1.0f / size;
			offsLeft = 0;
		}
		YScale = centerHeight / maxData;

		// This splits the width into 60 slots for the snore markers, so a parsed value of 30 on a
		// 600px view lands at x 300.
		snoreDentsity = (width - paindleftdata - paindrightdata) * 1.0f / 60f;
	}

	public static final int action_left = 1;

	public static final int action_right = 2;

	public interface OnSlideChangeListener {

		public abstract void onSlideChangeListener(int action);
	}

	private OnSlideChangeListener onSlideChangeListener;

	public void setOnSlideChangeListener(
			OnSlideChangeListener onSlideChangeListener) {
		this.onSlideChangeListener = onSlideChangeListener;
	}

	int x = 0;

	int y;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			x = (int) event.getX();
			break;

		case MotionEvent.ACTION_UP:
			if (null != onSlideChangeListener) {
				// A rightward drag reports action_left and a leftward drag reports action_right.
				// The x != 0 check drops gestures whose ACTION_DOWN was at x 0.
				if (x != 0 && event.getX() - x > dp2px(40)) {
					onSlideChangeListener.onSlideChangeListener(action_left);
				} else if (x != 0 && x - event.getX() > dp2px(40)) {
					onSlideChangeListener.onSlideChangeListener(action_right);
				}
			}
			break;
		}

		// The view returns true for every event, so it keeps receiving events after ACTION_DOWN
		// and the ACTION_UP check can run.
		return true;
	}

	private void test() {
		list = new ArrayList<Float>();
		Random r = new Random();
		for (int i = 0; i < 200; i++) {
			list.add(r.nextFloat());
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				test2();
				sendEmptyMessageDelayed(1, 100);
			}
		};
		handler.sendEmptyMessageDelayed(1, 100);
	}

	private void test2() {
		Random r = new Random();
		if (list == null || list.size() < 200) {
			test();
		}

		for (int i = 0; i < 20; i++) {
			list.remove(0);
			list.add(r.nextFloat());
		}
		invalidate();
	}

	public int dp2px(int dpVal) {
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
		return (int) (getResources().getDisplayMetrics().density * dpVal + 0.5);
	}

	/**
	 * This is set only in getMaxData, so it stays 0 until the first draw that has at least two
	 * samples.
	 */
	float snoreDentsity;

}
