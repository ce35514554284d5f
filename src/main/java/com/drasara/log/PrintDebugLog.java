/*
 * Sends debug text to logcat under tag S and also to a per-device text file in the debug log
 * directory. The file name is the device id, read from YS20 or YS21 preferences depending on type,
 * plus the minute the file was opened. The constructor opens an append stream, and any print call
 * that finds the stream null opens it again. After close, the next print therefore opens a file
 * stamped with the minute it reopens. Write failures go to stdout and the message is dropped.
 */
package com.drasara.log;

import android.content.Context;
import android.util.Log;

import com.drasara.frame.Utils.FileUtils;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输出debug的log类
 *
 */
public class PrintDebugLog {
	private static PrintDebugLog printLog;
	private FileOutputStream fouts;
	private String path;
	private String name;

	private Date logDate = new Date();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);

	private Context mContext;

	/**
	 * 日志来源的设备类型（30: YS20, 40: YS21）
	 */
	private int type;

	/**
	 * The log file is opened at once, so name and path are set before the first print unless
	 * opening throws first.
	 */
	public PrintDebugLog(Context context, int type) {
		this.mContext = context;
		this.type = type;
		initFileLog();
	}

	public void printLog(String str) {
		Log.i("S", str);
		try {
			if (fouts == null)
				initFileLog();
			if (fouts == null)
				return;
			// Bytes use the platform default charset and no newline is added, so callers supply
			// their own separators.
			fouts.write(str.getBytes());
			fouts.flush();
		} catch (IOException e) {
			System.out.println("输出日志错误");
		}
	}

	public void printLogDate(String str) {
		// Empty input is skipped entirely, logcat included.
		if (str.isEmpty())
			return;
		Log.i("S", str);
		try {
			if (fouts == null)
				initFileLog();
			if (fouts == null)
				return;
			logDate.setTime(System.currentTimeMillis());
			// Each entry starts on a new line with the 12-digit yyyyMMddHHmm stamp, two spaces and
			// a tab.
			fouts.write(("\n" + sdf.format(logDate) + "  \t" + str)
					.getBytes());
			fouts.flush();
		} catch (IOException e) {
			System.out.println("输出日志错误");
		}
	}

	private void initFileLog() {
		try {
			File dir = new File(FileUtils.getDebugLogPath(mContext));
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// Only the values 30 and 40 set name; any other type leaves the previous value in
			// place.
			if (type == 30) {
				name = SharedPreferences_YS20.getDeviceInfor(mContext)
						.getDevice_id() + "-" + sdf.format(new Date());
			} else if (type == 40) {
				name = SharedPreferences_YS21.getDeviceInfor(mContext)
						.getDevice_id() + "-" + sdf.format(new Date());
			}
			File file = new File(dir, name + ".txt");

			if (!file.exists()) {
				file.createNewFile();
			}
			path = file.getAbsolutePath();
			if (fouts == null)
				fouts = new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getDebugLogPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public void close() {
		try {
			if (fouts != null) {
				fouts.flush();
				fouts.close();
				// Clearing the field makes the next print reopen, which recomputes name and path
				// with a fresh minute stamp.
				fouts = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
