/*
 * Application subclass that keeps process-wide static state (screen metrics, the logged-in user, a
 * device list) and installs a crash handler before any other setup in onCreate. When a thread dies
 * with an uncaught throwable, the handler gathers package, memory and Build data through
 * collectDeviceInfo. saveCrashInfo2File then appends that data and the stack trace to a log file.
 * Finally the throwable goes to the previous default handler, or the process is killed if there
 * was none. obtainApp gives other code this typed instance from any Context.
 */
package com.drasara.ys20.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.drasara.frame.Utils.FileUtils;
import com.drasara.log.PrintEventLog;
import com.drasara.ys20.Constants;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.entity.BluetoothDeviceType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CurrentApp extends BaseCurrentApp {

	/**
	 * Static, so one list is shared by the whole process and outlives any Activity that fills it.
	 */
	public static List<BluetoothDeviceType> deviceList = new ArrayList<BluetoothDeviceType>();
	public static boolean ISREGISTPLUSH = false;// 判断用户是否被第三方服务器注册
	public boolean m_bKeyRight = true;
	public String deviceId = "";
	public static int nativeHeight=0;

	public static int windowHeight = 0;

	/**
	 * TitleBar.initTitleBar reads notifyHeight and notifySafeHeight as the title bar's top margin,
	 * using notifySafeHeight on API 28 and up. No code in this class assigns them, so they stay 0
	 * until something else sets them.
	 */
	public static int notifyHeight = 0;

	public static int notifySafeHeight = 0;

	public static int viewHeight = 0;


	/**
	 * Static and null until some other code stores a user, so readers must handle null.
	 */
	public static AppUser user = null;// 登录的用户


	private String mTAG = "APP";
	private String TAG = "APP";
	public static boolean isBindGuide = false;
	public static boolean showLog = true;
	public static String KEY;

	/**
	 * Screen metrics shared process-wide; nothing in this class assigns them, so they hold 0 until
	 * set elsewhere.
	 */
	public static float density;
	public static int device_h;
	public static int device_w;
	public static float device_h_dips;
	public static float device_w_dips;

	public static Map<String, Long> map;
	/**
	 * Casts the application context rather than the one passed in, so an Activity or Service
	 * context works too. If the application is some other class, the ClassCastException is printed
	 * and null is returned, so callers must check for null.
	 */
	public static CurrentApp obtainApp(Context context) {
		// 保证参数context是连接application
		CurrentApp app = null;
		Context appContext = context.getApplicationContext();
		try {
			app = (CurrentApp) appContext;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return app;
	}

	@Override
	public void onTrimMemory(int level) {
		PrintEventLog.getInstance().printLogDate(this, "CurrentApp onTrimMemory level=" + level);
		super.onTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		PrintEventLog.getInstance().printLogDate(this, "CurrentApp onLowMemory ");
	}

	@Override
	public void onCreate() {
		super.onCreate();


		AtomicBoolean lIsRuning = new AtomicBoolean();
		lIsRuning.lazySet(true);


		// The existing default handler is read before it is replaced so it can still be called
		// after logging, which keeps any earlier crash reporting in the chain. Because this runs
		// first in onCreate, crashes thrown later in onCreate are logged as well.
		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, final Throwable ex) {
				// Logging failures are caught here so they can never stop the forwarding or the
				// kill below from running.
				try {
					ex.printStackTrace();
					// 收集设备参数信息
					Map<String, String> infos = collectDeviceInfo(CurrentApp.this);
					// 保存日志文件
					saveCrashInfo2File(ex, infos);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				if (previousHandler != null) {
					previousHandler.uncaughtException(thread, ex);
				} else {
					// Having no earlier handler to delegate to, the process ends itself by its own
					// pid.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});

		Constants.init(this);
		PrintEventLog.getInstance().printLogDate(this, "PrintEventLog start");


		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

		initDB();// 初始化数据库


		UMInit();
	}



	private void UMInit() {

	}

	private void initDB() {
	}


	private void initFont() {

	}




	/**
	 * Builds one text block: one key=value line per info entry, then the throwable's stack trace
	 * and the trace of each cause down the chain. The block is appended, after a timestamp line,
	 * to exceptionlog_android.txt in the "synclog" folder from FileUtils.getPath. Nothing is
	 * written unless external storage reports MEDIA_MOUNTED. Any exception is logged and
	 * swallowed, so the crash handler always continues.
	 */
	private void saveCrashInfo2File(Throwable ex, Map<String, String> infos) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
			StringBuffer sb = new StringBuffer();
			for (Map.Entry<String, String> entry : infos.entrySet()) {
				String mkey = entry.getKey();
				String value = entry.getValue();
				sb.append(mkey + "=" + value + "\n");
			}

			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			// Walks the cause chain until getCause returns null, writing each trace into the same
			// writer.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = writer.toString();
			Log.d("TAG", "\n" + result);
			sb.append(result);


			boolean leb = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (leb) {
				String path = FileUtils.getPath(this, "synclog");
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String timer = formatter.format(new Date());
				// The file name has no timestamp, so every crash appends to the same file; the
				// time is written at the head of each entry instead.
				File file = new File(dir, "exceptionlog_android" + ".txt");
				if (!file.exists()) {
					file.createNewFile();
				}
				// Opened in append mode, so earlier crash entries are kept.
				FileOutputStream fos = new FileOutputStream(file, true);
				try {
					fos.write(("\n" + timer + "\n" + sb.toString()).getBytes());
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
		}


	}

	/**
	 * Returns diagnostic strings: version name and code, JVM heap figures in MB, ActivityManager
	 * memory state, the first line of /proc/meminfo and each static field of Build. All steps
	 * share one try, so an exception at any step ends collection. The map then holds only the
	 * entries added before it, and it is never null.
	 */
	public Map<String, String> collectDeviceInfo(Context ctx) {
		Map<String, String> infos = new HashMap<String, String>();
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is stored as the four-letter string "null", not as a null
				// value.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}


			String str = "";
			// Bytes divided by 1024*1024 give whole MB; a 268435456-byte limit becomes "256M".
			str = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024)) + "M";
			infos.put("A本App最大内存限制", str);

			str = "";
			str = (int) Runtime.getRuntime().totalMemory() / 1024 / 1024 + "M";
			infos.put("A本APP已使用内存", str);

			str = "";
			str = ((int) Runtime.getRuntime().freeMemory() * 1.0f / 1024 / 1024 + "M");
			infos.put("A本App未使用内存", str);


			//这个方法可以判断当前手机是不是处于低内存的状态下
			ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			infos.put("A是否处于低内存模式", memoryInfo.lowMemory + "");


			//获取当前系统的总内存的方法:
			infos.put("A当前系统的总内存  ", memoryInfo.totalMem / (1024 * 1024) + "M");

			//可用内存的方法
			infos.put("当前系统的可用内存 ", memoryInfo.availMem / (1024 * 1024) + "M");

			String str1 = getTotalMemory();

			infos.put("A/proc/meminfo文件", str1);

			// Each declared static field of Build is read with get(null) after setAccessible. Its
			// raw field name, such as MODEL, becomes the key with no prefix.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured when collect crash info", e);
		}
		return infos;
	}

	/**
	 * Returns only the first line of /proc/meminfo, which on Linux is the MemTotal line. It
	 * returns an empty string when the file cannot be read.
	 */
	private String getTotalMemory() {
		String str1 = "/proc/meminfo";// 系统内存信息文件
		String str2;
		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			localBufferedReader.close();
			return str2;
		} catch (IOException e) {
		}
		return "";
	}

}
