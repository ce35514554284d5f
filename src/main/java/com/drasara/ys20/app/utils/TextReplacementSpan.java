/*
 * Draws a duration held as a count of seconds, in place of the span's own characters, as
 * number-and-unit pieces: hours, minutes, then seconds. Numbers use a large size and unit labels a
 * small size, all in one color loaded at construction. getSize measures exactly the pieces that
 * draw paints, in the same order and with the same truncated widths, so the two methods must be
 * changed together. Call setSecond before the text is laid out, because both methods read only
 * that field and ignore text, start and end.
 */
package com.drasara.ys20.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.drasara.ys20.R;

public class TextReplacementSpan extends ReplacementSpan {

	private Context mContext;
	private int      mReplaceTextSize ;
	private int      mReplaceTextColor ; 
	private int textSizeMax,textSizeSmall;
	private String hourText,miuteText,secodText;
	/**
	* @param context used to load colors, strings and display metrics
	*/
	public TextReplacementSpan(Context context)
	{
		this.mContext = context;
		init();
	}
	
	/**
	 * second is the total duration in seconds and drives every piece that is measured and drawn.
	 */
	private int second,minute;
	public void setSecond(int second){this.second= second;}
	public void setMinute(int minute){this.minute = minute;}
	private void init(){
		// The two sizes are converted from sp once, using the display's scaled density at
		// construction time.
		textSizeMax = sp2px(mContext, 21);
		textSizeSmall = sp2px(mContext, 12);
		mReplaceTextColor = mContext.getResources().getColor(R.color.green7);
		hourText=mContext. getString(R.string.xiaoshi);
		miuteText = mContext.getString(R.string.fen_time);
		secodText= mContext.getString(R.string.miao);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSize(Paint paint, CharSequence text,
	                      int start, int end, Paint.FontMetricsInt fm)
	{
		paint.setColor(mReplaceTextColor);
		paint.setTextSize(mReplaceTextSize);
		int width=0;
		// Worked case: second = 3725 gives 3725/3600 = 1 hour, 3725%3600/60 = 2 minutes and
		// 3725%60 = 5 seconds, so three number/label pairs are measured.
		if(second/3600>0){
			String hourString =second/3600+"";
			paint.setTextSize(textSizeMax);
			width=width +(int)paint.measureText(hourString, 0, hourString.length());

			paint.setTextSize(textSizeSmall);
			width =width+(int)paint.measureText(hourText, 0, hourText.length());
		}
		// The minute pair is skipped when it is zero. For example, 3605 shows 1 hour and 5 seconds
		// and no minutes.
		if(second %3600/60>0){
			String minuteString =second %3600/60+"";
			paint.setTextSize(textSizeMax);
			width=width +(int)paint.measureText(minuteString, 0, minuteString.length());

			paint.setTextSize(textSizeSmall);
			width=width +(int)paint.measureText(miuteText, 0, miuteText.length());

		}
		// The seconds pair is always present, so 0 renders as "0" followed by the seconds label.
		String secodString =(second%60)+"";
		paint.setTextSize(textSizeMax);
		width=width+(int)paint.measureText(secodString, 0, secodString.length());

		paint.setTextSize(textSizeSmall);
		width=width+(int)paint.measureText(secodText, 0, secodText.length());
		// The line metrics come from the paint's last size, the small label size, so the line
		// height follows the label font and not the larger numbers.
		if (fm != null) {
			fm.ascent = (int)paint.ascent();
			fm.descent = (int)paint.descent();
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		

		// This is the sum of int-truncated piece widths, the same values draw adds to x, so the
		// pieces fill exactly the reserved width.
		return width;
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text,
	                    int start, int end, float x, 
	                    int top, int y, int bottom, Paint paint) 
	{
		paint.setColor(mReplaceTextColor);
		if(second/3600>0){
			String hourString =second/3600+"";
			paint.setTextSize(textSizeMax);
			// Every piece shares baseline y, so large and small text line up along the bottom.
			canvas.drawText(hourString, 0, hourString.length(),x,y,paint);
			// The advance is truncated to int to match the widths that getSize summed.
			x += (int)paint.measureText(hourString, 0, hourString.length());
			
			paint.setTextSize(textSizeSmall);
			canvas.drawText(hourText, 0, hourText.length(),x,y,paint);
			x += (int)paint.measureText(hourText, 0, hourText.length());
			
		}
		if(second %3600/60>0){
			String minuteString =second %3600/60+"";
			paint.setTextSize(textSizeMax);
			canvas.drawText(minuteString, 0, minuteString.length(),x,y,paint);
			x += (int)paint.measureText(minuteString, 0, minuteString.length());
			
			paint.setTextSize(textSizeSmall);
			canvas.drawText(miuteText, 0, miuteText.length(),x,y,paint);
			x += (int)paint.measureText(miuteText, 0, miuteText.length());
			
		}
		String secodString =(second%60)+"";
		paint.setTextSize(textSizeMax);
		canvas.drawText(secodString, 0, secodString.length(),x,y,paint);
		x += (int)paint.measureText(secodString, 0, secodString.length());
		
		paint.setTextSize(textSizeSmall);
		canvas.drawText(secodText, 0, secodText.length(),x,y,paint);
	}
	
	
	private static int sp2px(Context context, int spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// The +0.5 rounds to the nearest pixel. For example, 21 sp at scaledDensity 2.75 gives
		// 57.75 + 0.5 = 58.25, which becomes 58 px.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Takes a pixel size, not sp, and replaces the value computed in init.
	 */
	public void setTextSizeMax(int textSizeMax) {
		this.textSizeMax = textSizeMax;
	}
	
	
}
