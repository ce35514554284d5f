/*
 * Keeps four long upload ids (monitor, minute, snore and breathe) in the private "upload"
 * preferences file, one key per id. Each save method writes one key and commits it before
 * returning. Each get method reads that key back and returns 0 when nothing was saved. The four
 * save/get pairs are identical except for the key they use.
 */
package com.drasara.ys20.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 离线数据上传数据储存
 */
public class SharedPreferences_upload {
	public final static String NAME = "upload";
	/**
	 * These four key strings are the stored field names, so renaming one makes values saved under
	 * the old key unreachable.
	 */
	public final static String monitor = "monitor_id";
	public final static String minute = "minute_id";
	public final static String snore = "snore_id";
	public final static String breathe = "breathe_id";
	
	
	public static void saveUploadMonitorId(Context mContext,long monitorstopId){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putLong(monitor, monitorstopId);
		// commit writes synchronously, so the value is on disk when the method returns; its
		// boolean success result is not checked here.
		editor.commit();
	}
	
	/**
	 * The getters are static synchronized and lock on the class; the save methods take no lock.
	 */
	public synchronized static long getUploadMonitorId(Context mContext){
		SharedPreferences preferences = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		// The default of 0 means "no id saved yet". For example, after saveUploadMonitorId(ctx,
		// 42) this returns 42, and on a fresh install it returns 0.
		long monitorstopId = preferences.getLong(monitor,0);
		return monitorstopId;
	}
	public static void saveUploadMinuteId(Context mContext,long monitorstopId){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putLong(minute, monitorstopId);
		editor.commit();
	}
	
	public synchronized static long getUploadMinuteId(Context mContext){
		SharedPreferences preferences = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		long monitorstopId = preferences.getLong(minute,0);
		return monitorstopId;
	}
	public static void saveUploadSnoreId(Context mContext,long monitorstopId){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putLong(snore, monitorstopId);
		editor.commit();
	}
	
	public synchronized static long getUploadSnoreId(Context mContext){
		SharedPreferences preferences = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		long monitorstopId = preferences.getLong(snore,0);
		return monitorstopId;
	}
	public static void saveUploadBreatheId(Context mContext,long monitorstopId){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putLong(breathe, monitorstopId);
		editor.commit();
	}
	
	public synchronized static long getUploadBreatheId(Context mContext){
		SharedPreferences preferences = mContext.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		long monitorstopId = preferences.getLong(breathe,0);
		return monitorstopId;
	}
	
	
}
