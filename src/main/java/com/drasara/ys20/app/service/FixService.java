/*
 * Runs the database repair and then the upload-file cleanup, one after the other, on a
 * single-thread executor. The repair's callback marks its flag and queues the cleanup on the same
 * executor. The cleanup's callback stops the service once every flag is set, and onDestroy shuts
 * the executor down.
 */
package com.drasara.ys20.app.service;

import android.content.Intent;
import android.util.Log;

import com.drasara.ys20.app.BaseService;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

//修复服务  主要是整理数据库,恢复数据
public class FixService extends BaseService{
    private final String TAG = "FixService";
    /**
     * One flag per pool thread; only index 0 exists and the repair callback sets it.
     */
    private boolean[] completeFlags;
    private ThreadPoolExecutor poolExecutor;
    private final int pool = 1;//线程数
    /**
     * Static, so it is shared by all instances; it becomes running on each start and Available
     * when the repair finishes.
     */
    public static int run_statue = 0;//工作状态
    public final static int running = 1;//运行中
    public final static int Available = 2;//闲置


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        init();
        run();
        return super.onStartCommand(intent, flags, startId);
    }

    private void init(){
        poolExecutor = new ScheduledThreadPoolExecutor(pool);
        completeFlags = new boolean[pool];
        for (int i=0;i<pool;i++){
            completeFlags[i] = false;
        }

    }


    private void run(){
        poolExecutor.execute(new FixDataBase(mContext, new OnCompleteListener() {
            @Override
            public void OnComplete() {
                completeFlags[0] = true;
                FixService.this.run_statue = Available;
                Log.i(TAG,"DataBaseRepeat 修复完成");
                // Queued from inside the repair callback, so the cleanup sees the rewritten
                // monitor rows and their file status.
                poolExecutor.execute(new FixUploadFile(mContext, new OnCompleteListener() {
                    @Override
                    public void OnComplete() {
                        if (isComplete()){
                            destory();
                        }
                    }
                }));
            }
        }));



        run_statue = FixService.running;

    }

    //只有全部任务结束，才可以退出service
    private boolean isComplete(){
        boolean isComplete = true;
        for (int i=0;i<completeFlags.length;i++){
            if (!completeFlags[i]){
                isComplete = false;
                break;
            }
        }
        return isComplete;
    }

    private void destory(){
        stopSelf();
    }


    @Override
    public void onDestroy() {
        if (poolExecutor!=null)
            poolExecutor.shutdown();
        super.onDestroy();
        Log.i(TAG,"修复服务完成");
    }
}
