package com.drasara.ys20.app;

import android.view.View;

/**
 * Every callback receives the clicked view; TitleBar picks the method by that view's id.
 */
public interface TitleBtnOnClickListener {

	/**
	 * Call back the right button btn_right2 of title bar
	 *
	 * @param v
	 */
	void onRightBtnOnClick(View v);

	/**
	 * Call back the right button btn_right1 of title bar
	 *
	 * @param v
	 */
	void onRightBtnOnClick1(View v);

	/**
	 * Call back left button of title bar
	 *
	 * @param v
	 */
	void onLeftBtnOnClick(View v);



	/**
	 * Called when the title text is clicked.
	 */
	void onContentBtnOnClick(View v);
}
