/*
 * Answers device-binding questions by passing them to SharedPreferences_YS20 or
 * SharedPreferences_YS21 according to a numeric device type: 30 selects YS20 and 40 selects YS21.
 * Methods that take a type send the call to one of the two classes, and an unknown type gets
 * false, "" or -1. Methods without a type query YS20 first and then YS21, so YS20 wins when both
 * are bound.
 */
package com.drasara.ys20.app.utils;

import android.content.Context;

/**
 * 设备数据本地存储
 */
public class SharedPreferences_device {

	public final static String NAME = "DeviceInfo";
	public final static String NAME_2 = "DeviceInfoSave";
	/**
	 * deviceType 设备类型
	 *        30 YS20 设备
	 *        40 YS21 设备
	 */
	public static boolean getIsBindDevice(Context mContext,int deviceType){
		if (deviceType == 30) {
			return SharedPreferences_YS20.getIsBindDevice(mContext);
		}else if (deviceType == 40) {
			return SharedPreferences_YS21.getIsBindDevice(mContext);
		}
		// Any type other than 30 or 40 counts as not bound.
		return false;
	}
	/**
	 * True if either device class reports a binding; YS21 is only read when YS20 is not bound.
	 */
	public static boolean getIsBindDevice(Context mContext){
		
		if (SharedPreferences_YS20.getIsBindDevice(mContext)) {
			return true;
		}
		if (SharedPreferences_YS21.getIsBindDevice(mContext)) {
			return true;
		}
		return false;
	}
	
	public static String getLastSyncDataTime(Context mContext,int deviceType){
		if (deviceType == 30) {
			return SharedPreferences_YS20.getLastSyncDataTime(mContext);
		}else if (deviceType == 40) {
			return SharedPreferences_YS21.getLastSyncDataTime(mContext);
		}
		// An unknown type yields an empty string, not null.
		return "";
	}
	
	/**
	 * Only YS20 is consulted here, so a phone bound only to a YS21 gets -1, while
	 * getBindDeviceType would return 40.
	 */
	public static int getDefuatBindDeviceType(Context mContext){
		if (SharedPreferences_YS20.getIsBindDevice(mContext)) {
			return 30;
		}
		return -1;
	}
	/**
	 * 优先级 YS20 设备 》 YS21 设备
	 * @param mContext
	 * @return 默认-1，标识无绑定设备
	 */
	public static int getBindDeviceType(Context mContext){
		if (SharedPreferences_YS20.getIsBindDevice(mContext)) {
			return 30;
		}
		if (SharedPreferences_YS21.getIsBindDevice(mContext)) {
			return 40;
		}
		return -1;
	}
	public static int getBindDevicePower(Context mContext,int deviceType){
		if (deviceType == 30) {
			return SharedPreferences_YS20.getBindDevicePower(mContext);
		}else if(deviceType == 40){
			return SharedPreferences_YS21.getBindDevicePower(mContext);
		}
		// -1 is the result for an unknown type.
		return -1;
	}
	
	
}
