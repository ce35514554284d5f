/*
 * Declares the Room data-access methods for the Monitor session table: inserts, deletes, flag
 * updates, and queries that pick sessions by device_type, by ud_flag value and by how long the
 * session ran. Several queries also read Monitorstatus or monitor_minute, either to filter
 * sessions or to build 15-minute aggregates. Room generates the implementation from the
 * annotations and binds each :name to the parameter of that name.
 */
package com.drasara.ys20.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.drasara.ys20.entity.FixMinuteData;
import com.drasara.ys20.entity.Monitor;

import java.util.List;

@Dao
public interface MonitorDao {
    /**
     * Plain insert with Room's default abort-on-conflict strategy; returns the new row id.
     */
    @Insert
    long insert(Monitor user);

    /**
     * Deletes by the entity's primary key.
     */
    @Delete
    void delete(Monitor user);

    @Query("DELETE FROM Monitor WHERE id=:id")
    void delete(long id);


    @Query("DELETE FROM Monitor")
    void clearAll();

    /**
     * On a primary-key conflict the old row is replaced; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertorReplace(Monitor user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Monitor... user);

    /**
     * Same filter as MonitorDB.getSnoreMonthAllDays, restricted to one device_type; a day repeats
     * once per qualifying session.
     */
    @Query("select CAST(strftime('%d',\"start_date\") as int) from Monitor where  end_date NOTNULL and end_date!='' and (strftime('%s',end_date )-strftime('%s',start_date ))/600>=1  and strftime('%Y-%m',\"start_date\")=:month and device_type=:type")
    List<Integer> getSnoreMonthAllDays(String month,int type);

    /**
     * Picks a session with ud_flag 1 or 3 for the device that lasted at least 60 whole minutes.
     * With LIMIT 1 and no ORDER BY, the query does not fix which matching row comes back, and Room
     * returns null when none match.
     */
    @Query("SELECT id ,start_date ,end_date ,hypopnea_count ,hypopnea_duration ,apnea_duration ,apnea_count ,snore_count ,snore_duration ,sleep_score ,breathhz ,data_filepath ,max_hypopnea ,max_apnea ,fallOff_duration ,fallOff_count ,ud_flag from Monitor where (ud_flag = 1 or ud_flag = 3) and device_type=:type and end_date NOTNULL and end_date!='' and (strftime('%s',end_date )-strftime('%s',start_date ))/60>=60   LIMIT 1")
    Monitor getLastData(int type);

    /**
     * Sets ud_flag for one session.
     */
    @Query("update Monitor SET ud_flag=:up where id=:id")
    void updateFileStatu(long id,int up);

    /**
     * Sessions with ud_flag 0 or 2 whose start and end times differ, highest id first; the second
     * overload caps the count at max.
     */
    @Query("select * from Monitor WHERE (ud_flag= 0 or ud_flag=2)  and device_type = :deviceType and end_date NOTNULL and end_date!=''  and strftime('%s',end_date )!=strftime('%s',start_date )  ORDER BY id desc ")
    List<Monitor> getMonitorOfNoUpload(int deviceType);

    @Query("select * from Monitor WHERE (ud_flag= 0 or ud_flag=2)  and device_type = :deviceType and end_date NOTNULL and end_date!=''  and strftime('%s',end_date )!=strftime('%s',start_date )  ORDER BY id desc LIMIT :max")
    List<Monitor> getMonitorOfNoUpload(int deviceType,int max);


    /**
     * Same filters as the previous query, but for ud_flag 1 or 3.
     */
    @Query("select * from Monitor WHERE (ud_flag = 1 or ud_flag = 3) and device_type = :deviceType and end_date NOTNULL and end_date!=''  and strftime('%s',end_date )!=strftime('%s',start_date )  ORDER BY id desc")
    List<Monitor> getMonitorUploadFile(int deviceType);

    /**
     * Keeps ud_flag 1 to 3 and sessions at least one whole minute long; a null end_date makes the
     * difference null, and the comparison then drops the row.
     */
    @Query("SELECT id ,start_date ,end_date ,hypopnea_count ,hypopnea_duration ,apnea_duration ,apnea_count ,snore_count ,snore_duration ,sleep_score ,breathhz ,data_filepath ,max_hypopnea ,max_apnea ,fallOff_duration ,fallOff_count ,ud_flag from Monitor WHERE  ud_flag>0 and ud_flag<4   and  (strftime('%s',end_date )-strftime('%s',start_date ))/60> 0  and device_type=:type ORDER BY id desc")
    List<Monitor> getAllStatistics(int type);

    /**
     * Also requires current_time to be newer than the given value, skips id 1, and keeps rows
     * where ud_time is below icount or icount is null.
     */
    @Query("select * from Monitor where Monitor.ud_flag>0 and Monitor.ud_flag<4 and Monitor.current_time>:current_time and  Monitor.end_date not null and  Monitor.end_date !='' and Monitor.id!=1 and (strftime('%s',Monitor.end_date)-strftime('%s',Monitor.start_date))/60>0 and Monitor.device_type =:deviceType and (Monitor.ud_time<Monitor.icount or Monitor.icount is null)  order by Monitor.id desc ")
    List<Monitor > getNoUpdateData(long current_time,int deviceType);

    /**
     * Sessions missing snore_count or startCount that have an end date, excluding any id that
     * Monitorstatus lists with a count under 10; highest id first.
     */
    @Query("SELECT id ,start_date ,end_date ,hypopnea_count ,hypopnea_duration ,apnea_duration ,apnea_count ,snore_count ,snore_duration ,sleep_score ,breathhz ,data_filepath ,max_hypopnea ,max_apnea ,fallOff_duration ,fallOff_count ,ud_flag,device_type from Monitor WHERE  (snore_count IS NULL  OR startCount IS NULL) and end_date!='' AND end_date IS NOT NULL AND id NOT IN (select  monitor_id from Monitorstatus WHERE count< 10) ORDER BY id desc")
    List<Monitor > getNoStatistics();


    /**
     * Sums minute rows into 15-minute slots. The inner CASE rounds the minute of fixed_time down
     * to 00, 15, 30 or 45, so minute 37 lands in the ":30" slot. The outer query groups by
     * start_date and slot, counting rows and summing or taking the max of each measure. It uses
     * only minute rows with ud_flag 1 to 3 whose session has ud_flag 0 or 2, has statistics and
     * has an end date; userId is compared with device_type. substr with start 0 keeps the first 18
     * characters, which covers the whole 17-character slot label.
     */
    @Query("select "
            +"count(id ) as count,"
            +"substr(start_date,0,19) as start_date,"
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
            + "from ( select  id,start_date,end_date,CASE WHEN (strftime('%M',monitor_minute.fixed_time)<'15' AND strftime('%S',monitor_minute.fixed_time)<'60') THEN strftime('%Y-%m-%d  %H',monitor_minute.fixed_time)||':00' WHEN (strftime('%M',monitor_minute.fixed_time)>'14' AND strftime('%M',monitor_minute.fixed_time)<'30' AND strftime('%S',monitor_minute.fixed_time)<'60') THEN strftime('%Y-%m-%d  %H',monitor_minute.fixed_time)||':15' WHEN (strftime('%M',monitor_minute.fixed_time)>'29' AND strftime('%M',monitor_minute.fixed_time)<'45' AND strftime('%S',monitor_minute.fixed_time)<'60') THEN strftime('%Y-%m-%d  %H',monitor_minute.fixed_time)||':30' WHEN (strftime('%M',monitor_minute.fixed_time)>'44' AND strftime('%M',monitor_minute.fixed_time)<'60' AND strftime('%S',monitor_minute.fixed_time)<'60') THEN strftime('%Y-%m-%d  %H',monitor_minute.fixed_time)||':45' END as fixed_time,hypopnea_count,hypopnea_duration,max_hypopnea,apnea_count,apnea_duration,max_apnea,snore_count,snore_duration,fallOff_count,value,data from monitor_minute where (ud_flag>0 and ud_flag<4) and monitor_id in(select id from Monitor where (ud_flag= 0 or ud_flag=2)    AND (snore_count IS not NULL  OR startCount IS not NULL) AND end_date IS not NULL AND device_type=:userId ) ORDER BY data"
            + " ) as test group by start_date,fixed_time "
    )
    List<FixMinuteData>  getFixedData(int userId);

    /**
     * Returns null when no row has the id.
     */
    @Query("SELECT * FROM Monitor WHERE id=:id")
    Monitor getMonitor(long id);

    /**
     * Returns the latest end_date, in local time, among the device's sessions whose (current_time,
     * local end date) pair is not listed in Monitorstatus with type 0. EXCEPT removes those pairs,
     * and max picks the latest text, which works because this format sorts in time order. Returns
     * null when nothing remains.
     */
    @Query("select max(end_date) as end_date from (select current_time,strftime('%Y-%m-%d %H:%M:%S',end_date,'localtime') as end_date from Monitor where (strftime('%s',Monitor.end_date)!=0) and device_type=:deviceType  except select current_time,date from Monitorstatus where type=0 ) ")
    String getLastDate(int deviceType);

    /**
     * The current local time minus one day, in "YYYY-MM-DD HH:MM:SS" form.
     */
    @Query("select strftime('%Y-%m-%d %H:%M:%S','now','localtime','-1 day') as end_date ")
    String getLastDate();


}
