/*
 * Shows a row of page-indicator images, one per page, with the current page using the selector
 * drawable and the rest the normal one. The drawables, page count and spacing come from the
 * PagerNumberView XML attributes. setSize and setCurrItem rebuild every child to show the new
 * values.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasara.ys20.R;

public class PagerNumberView extends LinearLayout {
	private Drawable selectdrawable;
	private Drawable normaldrawable;
	private int size;
	private int mPossion;
	private int interval;
	public PagerNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PagerNumberView);
		selectdrawable = array.getDrawable(R.styleable.PagerNumberView_selector);
		normaldrawable = array.getDrawable(R.styleable.PagerNumberView_normal);
		size = array.getInt(R.styleable.PagerNumberView_size, 0);
		// Right margin after each image, 2 px unless the attribute is set.
		interval = array.getDimensionPixelSize(R.styleable.PagerNumberView_interval, 2);
		array.recycle();
		initView();
	}
	public void setSize(int size){
		this.size = size;
		initView();
	}
	public void setCurrItem(int possion){
		this.mPossion = possion;
		initView();
	}
	
	/**
	 * 刷新数据
	 */
	private void initView(){
		// Children are rebuilt from scratch on each call; a position outside 0..size-1 leaves no
		// image selected.
		if(getChildCount()>0){
			removeAllViews();
		}
		for(int i=0;i<size;i++){
			ImageView imageView = new ImageView(getContext());
			if(mPossion==i){
				imageView.setImageDrawable(selectdrawable);
			}else{
				imageView.setImageDrawable(normaldrawable);
			}
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			param.rightMargin = interval;
			addView(imageView,param);
		}
	}
	
	public int getInterval() {
		return interval;
	}
	/**
	 * Only stores the value; the new spacing appears after the next setSize or setCurrItem.
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}
}
