/*
 * Checks each sleep summary derived from minute rows against the stored monitor row with the same
 * id, and rebuilds or deletes the monitor row when they differ. repairData finds the mismatches,
 * saveDay(FixMinuteData) picks delete or rebuild, saveMinute rewrites the minute rows and returns
 * the score, and saveDay(long,int) writes the totals. run works synchronously and tells the
 * listener only after repairData returns, so callers can chain work off it.
 */
package com.drasara.ys20.app.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.fatbird.view.c.SleepC;
import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.db.MonitorRespiratoryEventsDB;
import com.drasara.ys20.entity.BreatheMinute;
import com.drasara.ys20.entity.FixMinuteData;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMinuteObj;
import com.drasara.ys20.entity.MonitorOBJ;
import com.drasara.ys20.entity.SnoreMinute;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//修复数据
public class FixDataBase implements  Runnable{
    private final String TAG = "DataBaseRepeat";
    private Context mContext;
    private OnCompleteListener onCompleteListener;
    /**
     * Passed unchanged to both getFixedData queries, so the two lists are read with the same
     * value.
     */
    private static final int DAY = 2;//多少天前的数据


    public FixDataBase(Context context,OnCompleteListener onCompleteListener){
        this.mContext = context;
        this.onCompleteListener = onCompleteListener;
    }
    @Override
    public void run() {
        repairData();
        onCompleteListener.OnComplete();
    }


    public void repairData(){
        // Both lists are read once up front and are not refreshed while rows are rewritten below.
        List<FixMinuteData> minuteDates = AppDatabase.getInstance(mContext).getMonitorMinuteDao().getFixedData(DAY);
        List<FixMinuteData> dates = AppDatabase.getInstance(mContext).getMonitorDao().getFixedData(DAY);
        for (int i=0;i<minuteDates.size();i++){
            FixMinuteData midate = minuteDates.get(i);
            // Entries with an empty start or end, or a non-positive id, are skipped because the
            // checks and lookups below need them.
            if (TextUtils.isEmpty(midate.getStartDate()) || TextUtils.isEmpty(midate.getEndDate()) || midate.getMonitorinfoid() <= 0)
                continue;
            // Starts true so that an entry with no monitor row of the same id is repaired, e.g.
            // minute-side id 7 with no id 7 in dates leads to saveDay.
            boolean needRepaire = true;
            for (int u=0;u<dates.size();u++){
                FixMinuteData date = dates.get(u);
                if (midate.getMonitorinfoid() == date.getMonitorinfoid()){
                    // Only the first monitor row with the same id is compared; equal start and end
                    // strings mean the summary is current.
                    if (midate.getStartDate().equals(date.getStartDate()) && midate.getEndDate().equals(date.getEndDate()))
                        needRepaire = false;
                    else
                        needRepaire = true;
                    break;
                }
            }
            if (needRepaire){
                saveDay(midate);
                Log.i(TAG,midate.getStartDate()+","+midate.getEndDate()+" 数据不匹配正在修复..");
                Log.i(TAG,midate.getStartDate()+","+midate.getEndDate()+" 数据不匹配正在修复..");
            }else {
                Log.i(TAG,midate.getStartDate()+","+midate.getEndDate()+" 数据正常不需要修复");
            }

        }
        // Posted once after the loop, even when nothing was repaired or both lists were empty.
        EventBus.getDefault().post("YS20data_complete");
    }

    public void saveDay(FixMinuteData fixMinuteData){
        int score = saveMinute(fixMinuteData.getMonitorinfoid());
        // saveMinute returns -1 when there are fewer than two minute rows.
        if (score == -1){//说明没数据,删除当前
            AppDatabase.getInstance(mContext).getMonitorDao().delete(fixMinuteData.getMonitorinfoid());
        }else {//修复数据
            // A score of 0, returned when no breath or snore data exists, also lands here, so the
            // monitor row is still rewritten with score 0.
            saveDay(fixMinuteData.getMonitorinfoid(),score);


        }
    }

    //修复分钟的数据  返回值睡眠分数
    private int saveMinute(long monitorid) {
        // The first and last rows bound the event queries below, so the list must come in time
        // order.
        List<MonitorMinuteObj> minuteList = AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorMinuteOBJ(monitorid);
        if (minuteList==null || minuteList.size() < 2)
            return -1;
        // Each minute's gsensor value goes into data; SleepC returns the night score and also
        // receives mscore, whose entries are later stored as each minute's sleep model.
        float[] data = new float[minuteList.size()];
        int[] mscore = new int[minuteList.size()];
        for (int i = 0; i < minuteList.size(); i++) {
            data[i] = minuteList.get(i).getGsensor();
        }
        SleepC c = new SleepC();
        int score = c.stdeviationDevice(data, mscore, mscore.length);
        String startdate = minuteList.get(0).getDate();
        String enddate = minuteList.get(minuteList.size() - 1).getDate();
        MonitorRespiratoryEventsDB data1 = new MonitorRespiratoryEventsDB(mContext);
        // Seconds are appended so that whole minutes are covered: first minute S and last minute E
        // give the range S:00 to E:59.
        List<BreatheMinute> breathList = data1.getBreatheMinute(startdate + ":00", enddate + ":59");
        List<SnoreMinute> snoreList = data1.getSnoreMinute(startdate + ":00", enddate + ":59");
        // Returning here skips the loop, so no minute row is updated and the computed mscore
        // values are not stored.
        if ((breathList == null || breathList.size() == 0) && (snoreList == null || snoreList.size() == 0))//没有呼吸打鼾数据
            return 0;
        for (int i = 0; i < minuteList.size(); i++) {
            MonitorMinuteObj obj = minuteList.get(i);
            // Reset for each minute, so a minute without a matching event row is written back with
            // zeros.
            int hypopnea_count = 0;
            int hypopnea_duration = 0;
            int falloff_duration = 0;
            int falloff_count = 0;
            int max_hypopnea = 0;
            int apnea_count = 0;
            int apnea_duration = 0;
            int max_apnea = 0;
            if (breathList != null) {
                for (int o = 0; o < breathList.size(); o++) {
                    BreatheMinute bmobj = breathList.get(o);
                    // Matched by exact string equality of the minute; only the first match is
                    // used.
                    if (bmobj.getRedateminute().equals(obj.getDate())) {
                        hypopnea_count = bmobj.getHypopnea();
                        hypopnea_duration = bmobj.getHypopneatime();
                        falloff_duration = bmobj.getFallOff_duration();
                        falloff_count = bmobj.getFallOff_count();
                        max_hypopnea = bmobj.getHypopneamax();
                        apnea_count = bmobj.getApnea();
                        apnea_duration = bmobj.getApneatime();
                        max_apnea = bmobj.getApneamax();
                        break;
                    }
                }
            }

            int snore_count = 0;
            int snore_duration = 0;
            int snore_db = 0;
            if (snoreList != null) {
                for (int o = 0; o < snoreList.size(); o++) {
                    SnoreMinute snoreobj = snoreList.get(o);
                    if (snoreobj.getRedateminute().equals(obj.getDate())) {
                        snore_count = snoreobj.getSnoreCount();
                        snore_duration = snoreobj.getDuration();
                        snore_db = snoreobj.getDb();
                        break;
                    }
                }
            }

            Log.i(TAG,obj.getDate()+" 修改 sleepmodel="+mscore[i]);
            // Every minute row is rewritten by its own id, including the sleep model from
            // mscore[i].
            AppDatabase.getInstance(mContext).getMonitorMinuteDao().updataMonitorMinute(hypopnea_count, hypopnea_duration, falloff_duration, falloff_count, apnea_count, apnea_duration, snore_count, snore_duration, snore_db, max_hypopnea, max_apnea, mscore[i], obj.getId());
        }
        return score;
    }


    //修复总数据
    private void saveDay(long id, int score) {
        // obj supplies the totals for this id; Monitor fields not set below keep their stored
        // values, or their defaults when a new Monitor is created.
        MonitorOBJ obj = AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorForId(id);
        Monitor monitor = AppDatabase.getInstance(mContext).getMonitorDao().getMonitor(id);
        if (monitor == null)
            monitor = new Monitor();
        monitor.setAddDate(DateUtil.getCurrentDateymd());//修改时间
        monitor.setApneaCount(obj.getApnea_count());
        monitor.setApneaDuration(obj.getApnea_duration());
        monitor.setFallOffCount(obj.getFallOff_count());
        monitor.setFallOffDuration(obj.getFallOff_duration());
        monitor.setHypopneaCount(obj.getHypopnea_count());
        monitor.setHypopneaDuration(obj.getHypopnea_duration());
        monitor.setMaxHypopnea(obj.getMax_hypopnea());
        monitor.setMaxApnea(obj.getMax_apnea());
        monitor.setSnoreCount(obj.getSnore_count());
        monitor.setSnoreDuration(obj.getSnore_duration());
        monitor.setSnoreDb(obj.getSnore_db());
        monitor.setBreathhz(obj.getBreathhz());
        monitor.setFileStatu(1);//恢复文件状态
        monitor.setSleepScore(score);//睡眠分数
        monitor.setStartDate(obj.getStartDate());
        monitor.setEndDate(obj.getEndDate());
        // Stores the found row or the freshly created one alike.
        AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
        Log.i(TAG,monitor.getStartDate()+"修改完成");
    }






}
