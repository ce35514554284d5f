/*
 * Raw-SQL access to the respiratory-event and snore tables. Arguments are concatenated into the
 * SQL text, which runs through DatabaseHelper's locked helpers or excutSql. Besides lookups and
 * deletes near a timestamp, it aggregates events and snores per minute by cutting timestamps to
 * their first 16 characters ("YYYY-MM-DD HH:MM"). It maps rows to entities through selectAll,
 * which returns null when no row matches.
 */
package com.drasara.ys20.db;

import android.content.Context;

import com.drasara.ys20.entity.BreatheMinute;
import com.drasara.ys20.entity.MonitorRespiratoryEvents;
import com.drasara.ys20.entity.SnoreMinute;

import java.util.List;

public class MonitorRespiratoryEventsDB extends DatabaseHelper {
    public MonitorRespiratoryEventsDB(Context context) {
        super(context);
        // Opens the shared handle so the synchronized helpers have a lock object.
        getDatabase();
    }

    public boolean selectOfdate(String redate){
       // True when some event's redate lies within one second either side of the given time,
       // bounds included; redate must be text that SQLite's datetime() accepts.
       return queryExist("SELECT * FROM monitor_respiratory_events WHERE  redate<=datetime('"+redate+"', '+1 seconds') AND  redate>=datetime('"+redate+"', '-1 seconds')");
    }

    public void deleteOfdate(String redate){
        // Deletes every event in the same two-second window.
        excutSql("DELETE FROM monitor_respiratory_events WHERE  redate<=datetime('"+redate+"', '+1 seconds') AND  redate>=datetime('"+redate+"', '-1 seconds')");
    }


    public List<MonitorRespiratoryEvents> geBreatheMinute(String date) {
        // Events whose span covers the given minute: comparing "YYYY-MM-DD HH:MM" strings, it
        // keeps rows whose redate minute is at or before date and whose add_date minute is at or
        // after it.
        return selectAll("SELECT"
                + " * FROM monitor_respiratory_events WHERE "+ " '"+date+"' >=strftime('%Y-%m-%d %H:%M',redate) AND '"+date+"'<= strftime('%Y-%m-%d %H:%M',add_date)"
                ,MonitorRespiratoryEvents.class);
    }
    public List<MonitorRespiratoryEvents> geBreatheMinute(String startdate,String date) {
        // Events that overlap a range: they start no later than the minute of date and end no
        // earlier than the minute of startdate.
        return selectAll("SELECT"
                + " * FROM monitor_respiratory_events WHERE "+ " '"+date+"' >=strftime('%Y-%m-%d %H:%M',redate) AND '"+startdate+"'<= strftime('%Y-%m-%d %H:%M',add_date)"
                ,MonitorRespiratoryEvents.class);
    }
    public List<BreatheMinute> getBreatheMinute(String startdate,String enddate) {
        // For each minute of redate, type 2 events are counted, summed and maxed into the hypopnea
        // columns, type 3 into the apnea columns, and type 0 into the fallOff columns. For
        // example, two type 3 events lasting 12 and 20 in one minute give apnea 2, apneatime 32
        // and apneamax 20. BETWEEN includes both ends.
        return selectAll( "SELECT SUBSTR(redate,1,16) redateminute" +
                        ", SUM(CASE " +
                        "WHEN events_type=2 THEN 1 " +
                        "ELSE 0 END " +
                        ") hypopnea " +
                        ", SUM(CASE " +
                        "WHEN events_type=0 THEN duration " +
                        "ELSE 0 END " +
                        ") fallOff_duration " +
                        ", SUM(CASE " +
                        "WHEN events_type=0 THEN 1 " +
                        "ELSE 0 END " +
                        ") fallOff_count"+
                        ", SUM(CASE "+
                        "WHEN events_type=2 THEN duration " +
                        "ELSE 0 END " +
                        ") hypopneatime " +
                        ", MAX(CASE "+
                        "WHEN events_type=2 THEN duration " +
                        "ELSE 0 END " +
                        ") hypopneamax"+
                        ",SUM(CASE "+
                        "WHEN events_type=3 THEN 1 " +
                        "ELSE 0 END " +
                        ") apnea"+
                        ",SUM(CASE "+
                        "WHEN events_type=3 THEN duration " +
                        "ELSE 0 END " +
                        ") apneatime" +
                        " ,MAX(CASE "+
                        "WHEN events_type=3 THEN duration " +
                        "ELSE 0 END " +
                        ") apneamax"+
                        " FROM monitor_respiratory_events where redate BETWEEN '"+startdate+"' AND '" +
                        enddate+"' GROUP BY redateminute ORDER BY redate",BreatheMinute.class);
    }
    public List<SnoreMinute> getSnoreMinute(String startdate, String enddate) {
        // For each minute of snoredate: the snore count, the summed duration and the average db.
        return selectAll( "SELECT SUBSTR(snoredate,1,16) redateminute" +
                ", count(snoredate) as snoreCount " +
                ",sum(duration) as duration " +
                ", avg( db) AS db " +
                "FROM monitor_snore where snoredate BETWEEN '"+startdate+"' AND '" +
                enddate + "' GROUP BY redateminute ORDER BY snoredate",SnoreMinute.class);
    }
    public void update(Long id,int duration,String date) {
        // Adds to the stored duration instead of overwriting it and stores date in spare; it
        // matches the three-argument updata in MonitorRespiratoryEventsDao.
        excutSql("UPDATE monitor_respiratory_events SET duration=duration+" +
                duration + " ,spare='"+date+"' WHERE id  ="+id);

    }

}
