/*
 * Keeps the notification switch as the boolean "notify" in the private "appinfor" file. The getter
 * defaults to true until false is saved.
 */
package com.drasara.ys20.app.utils;

import android.content.Context;

public class SharedPreferences {
	private static final String NAME = "appinfor";
	
	public static void saveNotifySetting(Context c,boolean isNotify) {
		// This class shadows the Android SharedPreferences name, so the platform type is written
		// fully qualified.
		android.content.SharedPreferences.Editor editor = c.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean("notify", isNotify);
		editor.commit();
	}
	
	/**
	 * 
	 * @param c
	 * @return false 推送通知关闭 true 推送通知开启
	 */
	public static boolean getNotifySetting(Context c) {
		android.content.SharedPreferences prefs = c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean("notify", true);
	}

}
