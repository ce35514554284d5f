/*
 * Declares Room access to the per-minute rows of a session (MonitorMinute), keyed by monitor_id.
 * It reads them in full or projected into lighter types, sums them per minute for one pending
 * session, and writes session totals back into Monitor. Reads for one session sort by fixed_time,
 * so callers get the minutes in time order.
 */
package com.drasara.ys20.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.drasara.ys20.entity.FixMinuteData;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.entity.MonitorMinuteEvent;
import com.drasara.ys20.entity.MonitorMinuteObj;
import com.drasara.ys20.entity.MonitorOBJ;

import java.util.List;

@Dao
public interface MonitorMinuteDao {
    @Query("SELECT * FROM MonitorMinute ")
    List<MonitorMinute> getAll();


    /**
     * A session can have many minute rows, but for a single-object return Room maps only the first
     * row, so this is not a total.
     */
    @Query("SELECT monitor_id ,\n" +
            "hypopnea_count, hypopnea_duration, max_hypopnea,\n" +
            "apnea_count,apnea_duration,max_apnea,\n" +
            "snore_count,snore_duration,sleep_score,\n" +
            "fallOff_count,fallOff_duration \n" +
            "FROM MonitorMinute where monitor_id=:id ")
    MonitorOBJ getMonitorForId(long id);


    /**
     * Full rows for one session, earliest minute first.
     */
    @Query("SELECT * FROM MonitorMinute where monitor_id=:id ORDER BY  fixed_time ASC ")
    List<MonitorMinute> getMonitorMinute(long id);

    @Query("SELECT fixed_time ,\n" +
            "hypopnea_count, hypopnea_duration, max_hypopnea,\n" +
            "apnea_count,apnea_duration,max_apnea,\n" +
            "snore_count,snore_duration,sleep_score,\n" +
            "fallOff_count,fallOff_duration, value \n" +
            "FROM MonitorMinute where monitor_id=:id ORDER BY  fixed_time ASC ")
    List<MonitorMinuteObj> getMonitorMinuteOBJ(long id);


    /**
     * The columns that MonitorMinuteEvent needs, unsorted.
     */
    @Query("SELECT id,monitor_id ,current_time, fixed_time,\n" +
            "hypopnea_count, hypopnea_duration, max_hypopnea,\n" +
            "apnea_count,apnea_duration,max_apnea,\n" +
            "snore_count,snore_duration,sleep_score,\n" +
            "fallOff_count,fallOff_duration, value,\n" +
            "data, ud_flag,user_id,ud_time,device_type \n" +
            "FROM MonitorMinute where monitor_id=:id ")
    List<MonitorMinuteEvent> getMonitorMinuteForId(long id);

    /**
     * The scalar subquery picks one session, taking the first match when several qualify: ud_flag
     * 0 or 2, the given device_type (parameter userId), an end date, at least 60 whole minutes,
     * and snore_count null or empty. That session's minute rows are grouped by start_date and the
     * first 18 characters of fixed_time, summing counts and durations and taking maxima.
     */
    @Query("select "
            + "substr(start_date ,0,19) as start_date,"
            + "substr(fixed_time,0,19) as fixed_time,"
            + "sum(hypopnea_count) as hypopnea_count,"
            + "sum(hypopnea_duration) as hypopnea_duration,"
            + "max(max_hypopnea) as max_hypopnea,"
            + "sum(apnea_count) as apnea_count,"
            + "sum(apnea_duration) as apnea_duration,"
            + "max( max_apnea) as max_apnea,"
            + "sum(snore_count) as snore_count,"
            + "sum(snore_duration) as snore_duration,"
            + "sum(fallOff_count) as fallOff_count,"
            + "sum(value) as value,"
            + "end_date "
            + "from ( select monitor_minute.*,monitor.start_date,monitor.end_date from MonitorMinute monitor_minute LEFT JOIN Monitor  monitor on monitor_minute.monitor_id=monitor.id"
            + " where monitor.id=(select id from Monitor where (ud_flag = 0 or ud_flag = 2) and device_type=:userId and end_date not null and end_date!='' and (strftime('%s',end_date )-strftime('%s',start_date ))/60>=60  and (snore_count IS NULL or snore_count ='') )" + " ORDER BY monitor_minute.fixed_time"
            + " ) as test group by start_date,fixed_time"
    )
    List<FixMinuteData>  getFixedData(int userId);

    /**
     * Updates the Monitor row, not a minute row, with totals for the given id and device_type;
     * deviceType and id come last in the parameter list.
     */
    @Query("UPDATE Monitor SET hypopnea_count =:hypopnea_count,hypopnea_duration =:hypopnea_duration,apnea_count =:apnea_count,apnea_duration =:apnea_duration,snore_count =:snore_count,snore_duration =:snore_duration,sleep_score =:sleep_score,fallOff_count =:fallOff_count,fallOff_duration =:fallOff_duration,max_hypopnea=:max_hypopnea,max_apnea=:max_apnea where id=:id and device_type=:deviceType ")
    void updataMonitorMinute(int hypopnea_count, int hypopnea_duration, int apnea_count, int apnea_duration, int snore_count, int snore_duration, int sleep_score, int fallOff_count, int fallOff_duration, int max_hypopnea, int max_apnea, int deviceType, long id);

    /**
     * Conflicting rows are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(MonitorMinute... user);

    @Delete
    public void delete(MonitorMinute user);

    /**
     * insert replaces on conflict, while insert2 uses Room's default abort, which throws on a
     * duplicate key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(MonitorMinute user);
    @Insert
    public void insert2(MonitorMinute user);

    @Query("DELETE FROM MonitorMinute")
    public void clearAll();


    /**
     * Minute rows of the one session chosen by the subquery (ud_flag 0 or 2, the device type,
     * current_time newer than the given value, an end date, at least 60 minutes). The outer
     * filters also require missing statistics, and drop rows with no fixed_time, which the LEFT
     * JOIN produces for a session without minutes.
     */
    @Query("select monitorMinute.* from Monitor monitor LEFT JOIN MonitorMinute  monitorMinute on monitorMinute.monitor_id=monitor.id where (monitor.ud_flag= 0 or monitor.ud_flag=2) AND (monitor.snore_count IS NULL  OR monitor.startCount IS NULL) and monitor.end_date NOTNULL and monitor.end_date!=''  and monitorMinute.fixed_time not null  and monitor.id=(select id from Monitor where (ud_flag = 0 or ud_flag = 2) " + "and end_date not null and device_type=:deviceType and current_time>:current_time and end_date!='' and (strftime('%s',end_date )-strftime('%s',start_date ))/60>=60 )  ORDER BY monitorMinute.fixed_time")
    List<MonitorMinute> getNoUpdateData(long current_time, int deviceType);

}
