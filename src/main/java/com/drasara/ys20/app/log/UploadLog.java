/*
 * Appends debug text to UploadLog.txt in the sync log directory that FileUtils returns, and writes
 * only while isDebug() is true. Each printing method stores the Context it receives. On the first
 * write, print uses that Context to create the directory and file and to open an append-mode
 * stream, which stays open until close() flushes, closes and nulls it. printTAGLogDate also sends
 * the message to logcat.
 */
package com.drasara.ys20.app.log;

import android.content.Context;
import android.util.Log;

import com.drasara.frame.Utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadLog extends  AppLog  {

	private final String TAG  = "UploadLog";

	private Date logDate = new Date();

	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private final String name = "UploadLog";

	/**
	 * Despite its name, this field holds the single UploadLog instance that getInstance creates on
	 * first call.
	 */
	private static UploadLog serviceTestLog;

	public UploadLog() {
	}

	public static UploadLog getInstance() {
		if (serviceTestLog == null) {
			serviceTestLog = new UploadLog();
		}
		return serviceTestLog;
	}

	@Override
	public void print(String message){
		if (!isDebug()) {
			return;
		}
		try {
			if (fouts == null) {
				// The Context comes from the last printing method called and is null if print runs
				// first.
				initFileLog(mContext);//先初始化文件
				if (fouts == null) {
					return;
				}
			}
			fouts.write(message.getBytes());
			fouts.flush();
		} catch (IOException e) {
			System.out.println("输出日志错误");
		}

	}

	private Context mContext;
	/**
	 * 输出不带换行日志
	 *
	 * @param context
	 * @param message
	 */
	public void printLog(Context context, String message) {
		this.mContext = context;
		print(message);
	}

	/**
	 * 输出带换行日志
	 *
	 * @param context
	 * @param message
	 */
	public void printlnLog(Context context, String message) {
		this.mContext = context;
		print("\n"+message);
	}

	/**
	 * 输出带换行和时间的日志
	 *
	 * @param context
	 * @param message
	 */
	public void printLogDate(Context context, String message) {
		this.mContext = context;
		logDate.setTime(System.currentTimeMillis());
		print("\n"+sdf.format(logDate)
				+ "  \t" + message);
	}

	public void printTAGLogDate(Context context,String TAG, String message) {
		this.mContext = context;
		logDate.setTime(System.currentTimeMillis());
		// Formats the line as a newline, the tag, a space and a tab, the time, two spaces and a
		// tab, then the message.
		print("\n"+TAG+" \t"+sdf.format(logDate)
				+ "  \t" + message);

		// Logcat output does not depend on isDebug(), so it appears even when print returns
		// without writing to the file.
		Log.i(TAG,message);
	}

	private void initFileLog(Context context){
		try {
			File f1 = new File(FileUtils.getSyncLogPath(context));
			if (!f1.exists()) {
				f1.mkdirs();
			}

			File f2 = new File(f1, name + ".txt");
			if (!f2.exists()) {
				f2.createNewFile();
			}

			if (fouts == null) {
				// Append mode keeps earlier log content when the stream is reopened after close().
				fouts = new FileOutputStream(f2, true);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private FileOutputStream fouts;

	public void close() {
		try {
			if (fouts != null) {
				fouts.flush();
				fouts.close();
				fouts = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
