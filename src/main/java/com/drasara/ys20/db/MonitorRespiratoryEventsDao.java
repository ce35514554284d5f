/*
 * Declares Room access to monitor_respiratory_events: inserts, deletes, duration updates and a
 * query for the events of one pending session.
 */
package com.drasara.ys20.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.drasara.ys20.entity.MonitorRespiratoryEvents;

import java.util.List;

@Dao
public interface MonitorRespiratoryEventsDao {
    /**
     * All events, earliest redate first.
     */
    @Query("SELECT * FROM monitor_respiratory_events ORDER BY redate ASC ")
    List<MonitorRespiratoryEvents> getAll();

    @Query("SELECT * FROM monitor_respiratory_events where id = :id")
    MonitorRespiratoryEvents getMonitorRespiratoryEvents(int id);

    @Insert
    long insert(MonitorRespiratoryEvents user);

    @Delete
    public void delete(MonitorRespiratoryEvents user);

    /**
     * Overwrites duration for every listed id.
     */
    @Query("UPDATE monitor_respiratory_events SET duration=:duration WHERE id in (:id)")
    public void updata(int duration, Long[] id);


    /**
     * Overwrites duration for all events of one session that have the given events_type.
     */
    @Query("UPDATE monitor_respiratory_events SET duration=:duration WHERE monitor_id=:id AND events_type=:type")
    public void updata(int duration, Long id, int type);

    /**
     * Adds to the current duration and sets spare, unlike the other updata overloads, which
     * overwrite.
     */
    @Query("UPDATE monitor_respiratory_events SET duration=duration+:duration,spare=:date WHERE id =:id")
    public void updata(Long id, int duration, String date);


    @Query("UPDATE monitor_respiratory_events SET duration=:duration WHERE id =:id")
    public void updata(Long id, int duration);


    /**
     * Plain inserts, so a duplicate key aborts under Room's default strategy.
     */
    @Insert
    void insertAll(MonitorRespiratoryEvents... user);

    @Query("DELETE FROM monitor_respiratory_events")
    void clearAll();


    /**
     * Events of the single session picked by the subquery, using the same session filters as
     * MonitorMinuteDao.getNoUpdateData; only events with a redate are kept, in redate order.
     */
    @Query("select monitor_respiratory_events.* from Monitor" +
            " LEFT JOIN monitor_respiratory_events  on monitor_respiratory_events.monitor_id=Monitor.id where monitor_respiratory_events.monitor_id  is not null and (Monitor.ud_flag= 0 or Monitor.ud_flag=2) AND (Monitor.snore_count IS NULL  OR Monitor.startCount IS NULL) AND monitor_respiratory_events.redate NOTNULL and monitor_respiratory_events.redate!=''  and  Monitor.end_date NOTNULL and Monitor.end_date!=''  and monitor.id=(select id from Monitor where (ud_flag = 0 or ud_flag = 2) " + "and end_date not null and device_type=:deviceType and current_time>:current_time and end_date!='' and (strftime('%s',end_date )-strftime('%s',start_date ))/60>=60 )  ORDER BY monitor_respiratory_events.redate")
    List<MonitorRespiratoryEvents> getNoUpdateData(long current_time, int deviceType);

}
