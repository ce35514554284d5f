/*
 * Runs a chain of upload steps on a thread pool, starting 30 seconds after one of two intent
 * actions arrives. Each step reports to the shared onUploadStatuListener with itself as the
 * argument. The listener picks the next step by the finished step's type, in this order:
 * Up_Monitor, Up_Minute, Up_BreatheEvent, Up_SnoreEvent, Up_SnoreMedia_YS20, Up_SnoreMedia_YS21,
 * Up_LogException, Up_LogEvent, Up_LogUpload; after the last one it stops the service. A null
 * argument starts the chain. The handler and the listener share the uploading flag and the pool,
 * so onStartCommand must create the pool before any handler message can read it.
 */
package com.drasara.ys20.app.upload;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.drasara.log.UploadLog;
import com.drasara.ys20.app.BaseService;
import com.drasara.ys20.app.CurrentApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UpLoadService extends BaseService {
    private int NETTYPE = 0;
    /**
     * Each future holds the latest submission for its field; future_SnoreMedia is reassigned for
     * every step from Up_SnoreMedia_YS20 onward, so it refers to the most recent of those steps.
     */
    private Future future__Monitor, future_Minute, future_BreatheEvent, future_SnoreEvent, future_SnoreMedia;
    private ExecutorService pool;
    private final String TAG = "UpLoadService";
    /**
     * Set to true by every listener callback and cleared only after Up_LogUpload finishes, so it
     * stays true for the whole chain.
     */
    private boolean uploading = false;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With no logged-in user the command is dropped and the service stops itself.
        if (CurrentApp.user == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // A null intent or an empty action carries no command, so nothing is scheduled.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The pool must exist before any message is queued, because handleMessage reads
        // pool.isShutdown().
        initThreadPoolExecutor();
        UploadLog.getInstance().printLogDate(mContext, TAG + "接收到上传指令 ");
        // The two actions behave the same apart from the message code. Removing both pending codes
        // first debounces repeated commands: commands at 0 s and 20 s produce a single start at 50
        // s.
        if ("YS20upload.devicesnoredata".equals(action)) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(1, 30 * 1000);
        } else if ("YS20upload.updatesnoredata".equals(action)) {
            handler.removeMessages(2);
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(2, 30 * 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化线程池对象
     */
    private void initThreadPoolExecutor() {
        // Created only once per service instance, although every accepted command calls this
        // method.
        if (pool == null)
            pool = Executors.newFixedThreadPool(6);//初始化线程池
    }


    OnUploadStatuListener onUploadStatuListener = new OnUploadStatuListener() {
        @Override
        public void OnFaild(Runnable run) {
            // A failure advances the chain exactly like a success, so the failed step's data is
            // skipped for this run.
            OnComplete(run);
        }

        @Override
        public void OnComplete(Runnable run) {
            // Set before branching, so a handler message that arrives mid-chain sees true and does
            // not start a second chain.
            uploading = true;
            // Up_LogUpload is the last step: the flag is cleared and the service stops, which
            // makes onDestroy shut the pool down.
            if (run instanceof Up_LogUpload) {
                uploading = false;
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------数据全部上传完毕,关闭上传服务");
                stopSelf();
            } else if (run instanceof Up_Monitor) {
                future_Minute = pool.submit(new Up_Minute(mContext, onUploadStatuListener));
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------Up_Minute");
            } else if (run instanceof Up_Minute) {
                future_BreatheEvent = pool.submit(new Up_BreatheEvent(mContext, onUploadStatuListener));
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------Up_BreatheEvent");
            } else if (run instanceof Up_BreatheEvent) {
                future_SnoreEvent = pool.submit(new Up_SnoreEvent(mContext, onUploadStatuListener));
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------Up_SnoreEvent");
            } else if (run instanceof Up_SnoreEvent) {
                future_SnoreMedia = pool.submit(new Up_SnoreMedia_YS20(mContext, onUploadStatuListener));
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------Up_SnoreMedia_YS20");
            } else if (run instanceof Up_SnoreMedia_YS20) {
                future_SnoreMedia = pool.submit(new Up_SnoreMedia_YS21(mContext, onUploadStatuListener));
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------Up_SnoreMedia_YS21");
            } else if (run instanceof Up_SnoreMedia_YS21) {
                future_SnoreMedia = pool.submit(new Up_LogException(mContext, onUploadStatuListener));
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------Up_LogException");
            } else if (run instanceof Up_LogException) {
                future_SnoreMedia = pool.submit(new Up_LogEvent(mContext, onUploadStatuListener));
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------Up_LogEvent");
            } else if (run instanceof Up_LogEvent) {
                future_SnoreMedia = pool.submit(new Up_LogUpload(mContext, onUploadStatuListener));
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------Up_LogUpload");
            } else {//第一次执行
                UploadLog.getInstance().printLog(mContext,"\n\n");
                future__Monitor = pool.submit(new Up_Monitor(mContext, onUploadStatuListener));
                UploadLog.getInstance().printLogDate(mContext, TAG + "-----------------------------------------------Up_Monitor");
            }
        }
    };


    @Override
    public void onDestroy() {
        // shutdown stops new submissions but lets a step that is already running finish.
        if (pool != null)
            pool.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    /**
     * 收到上传指令30秒后,若未在上传则开始上传
     */
    Handler handler = new Handler() {
        // A Handler created with no arguments is tied to the looper of the thread that builds the
        // service, so the first submit happens on that thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                UploadLog.getInstance().printLogDate(mContext, TAG + "是否正在上传 uploading=" + uploading + " 线程池是否关闭=" + pool.isShutdown());
                // The chain starts only if the pool is still open and no chain is already running.
                if (!pool.isShutdown() && !uploading) {
                    onUploadStatuListener.OnComplete(null);
                }
            } else if (msg.what == 2) {
                UploadLog.getInstance().printLogDate(mContext, TAG + "是否正在上传 uploading=" + uploading + " 线程池是否关闭=" + pool.isShutdown());
                if (!pool.isShutdown() && !uploading) {
                    onUploadStatuListener.OnComplete(null);
                }
            } else if (msg.what == 3) {
                if (future_SnoreMedia != null) {

                    UploadLog.getInstance().printLogDate(mContext, TAG + future_SnoreMedia + "future_SnoreMedia=" + future_SnoreMedia.isDone());
                }
            }
        }
    };

}
