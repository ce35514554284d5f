package com.drasara.ys20.app.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws the given text in place of the spanned characters, in its own color and size (px), for
 * the unit labels of a duration.
 */
public class TextReplacementSpan2 extends ReplacementSpan {

	private String   mReplaceText ;
	private int      mReplaceTextColor ;
	private int      mReplaceTextSize ;

	/**
	 * @param text the text drawn instead of the spanned characters
	 * @param color the text color
	 * @param textSize the text size in px
	 */
	public TextReplacementSpan2(String text, int color, int textSize)
	{
		this.mReplaceText = text;
		this.mReplaceTextColor = color;
		this.mReplaceTextSize = textSize;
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
		if (fm != null) {
			fm.ascent = (int)paint.ascent();
			fm.descent = (int)paint.descent();
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		return (int)paint.measureText(mReplaceText, 0, mReplaceText.length());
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
		paint.setTextSize(mReplaceTextSize);
		canvas.drawText(mReplaceText, 0, mReplaceText.length(), x, y, paint);
	}
}
