/*
 * Reads sessions with snore, apnea, hypopnea and sleep-score figures from the Monitor table
 * through raw SQL, and maps each row into a Monitor entity by column name; it also lists the days
 * of a month that have sessions and deletes a session by id. The constructor opens the shared
 * database handle first, because the locked helpers inherited from DatabaseHelper need it, while
 * the queries here go through the unlocked rawQuery and excutSql. Errors are printed or swallowed,
 * leaving an empty or partly filled list, or null.
 */
package com.drasara.ys20.db;

import android.content.Context;
import android.database.Cursor;

import com.drasara.ys20.entity.Monitor;

import java.util.ArrayList;
import java.util.List;

public class MonitorDB extends DatabaseHelper {


    public MonitorDB(Context context) {
        super(context);
        // Setting the static db here gives the synchronized helpers a non-null lock object.
        getDatabase();
    }

    /**
     * 获取一次打鼾数据
     */
    public List<Monitor> getMonitor(String date) {
        // Keeps sessions that started on the given day, have an end date and lasted at least one
        // whole hour. The seconds difference is divided by 3600 as integers, so 3599 seconds gives
        // 0 and is dropped, while 3600 gives 1 and is kept. date must be in the "YYYY-MM-DD" form
        // that SQLite's date() returns, and the highest id comes first.
        String sql = "SELECT id ,start_date ,sleep_score ,end_date ,hypopnea_count ,hypopnea_duration ,apnea_duration ,apnea_count ,snore_count ,snore_duration ,breathhz ,data_filepath ,max_hypopnea ,max_apnea ,fallOff_duration ,fallOff_count,device_type   FROM Monitor WHERE date(start_date)=? AND end_date NOTNULL AND end_date!='' AND (strftime('%s',end_date )-strftime('%s',start_date ))/3600>=1 " +
                "  ORDER BY id desc";
        List<Monitor> list = new ArrayList<>();
        Cursor cu = null;
        try {
            cu = rawQuery(sql, new String[]{date});
            // A count of zero skips the loop, so an empty list is returned; an exception in the
            // middle of the loop leaves the rows mapped so far.
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Monitor monitor = new Monitor();
                    // Column indexes are looked up by name, so the column order in the SELECT does
                    // not matter, but each name must appear in it.
                    monitor.setId(cu.getLong(cu.getColumnIndex("id")));
                    monitor.setStartDate(cu.getString(cu.getColumnIndex("start_date")));
                    monitor.setEndDate(cu.getString(cu.getColumnIndex("end_date")));
                    monitor.setHypopneaCount(cu.getInt(cu.getColumnIndex("hypopnea_count")));
                    monitor.setHypopneaDuration(cu.getInt(cu.getColumnIndex("hypopnea_duration")));
                    monitor.setApneaDuration(cu.getInt(cu.getColumnIndex("apnea_duration")));
                    monitor.setApneaCount(cu.getInt(cu.getColumnIndex("apnea_count")));
                    monitor.setSnoreCount(cu.getInt(cu.getColumnIndex("snore_count")));
                    monitor.setSnoreDuration(cu.getInt(cu.getColumnIndex("snore_duration")));
                    monitor.setSleepScore(cu.getInt(cu.getColumnIndex("sleep_score")));
                    monitor.setBreathhz(cu.getFloat(cu.getColumnIndex("breathhz")));
                    monitor.setDataFilepath(cu.getString(cu.getColumnIndex("data_filepath")));
                    monitor.setMaxHypopnea(cu.getInt(cu.getColumnIndex("max_hypopnea")));
                    monitor.setMaxApnea(cu.getInt(cu.getColumnIndex("max_apnea")));
                    monitor.setFallOffDuration(cu.getInt(cu.getColumnIndex("fallOff_duration")));
                    monitor.setFallOffCount(cu.getInt(cu.getColumnIndex("fallOff_count")));
                    monitor.setDeviceType(cu.getInt(cu.getColumnIndex("device_type")));
                    list.add(monitor);
                    cu.moveToNext();
                }

            }
            cu.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cu != null) {
                cu.close();
            }
        }
        return list;
    }
    public Monitor getMonitor(long id) {
        // The id, a long, is appended to the SQL text rather than bound as an argument.
        String sql = "SELECT id ,start_date ,sleep_score ,end_date ,hypopnea_count ,hypopnea_duration ,apnea_duration ,apnea_count ,snore_count ,snore_duration ,breathhz ,data_filepath ,max_hypopnea ,max_apnea ,fallOff_duration ,fallOff_count,device_type   FROM Monitor where id=" + id ;
        // Stays null when no row has this id or the query throws.
        Monitor monitor = null;
        Cursor cu = null;
        try {
            cu = rawQuery(sql, null);
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                if (!cu.isAfterLast()) {
                    monitor = new Monitor();
                    monitor.setId(cu.getLong(cu.getColumnIndex("id")));
                    monitor.setStartDate(cu.getString(cu.getColumnIndex("start_date")));
                    monitor.setEndDate(cu.getString(cu.getColumnIndex("end_date")));
                    monitor.setHypopneaCount(cu.getInt(cu.getColumnIndex("hypopnea_count")));
                    monitor.setHypopneaDuration(cu.getInt(cu.getColumnIndex("hypopnea_duration")));
                    monitor.setApneaDuration(cu.getInt(cu.getColumnIndex("apnea_duration")));
                    monitor.setApneaCount(cu.getInt(cu.getColumnIndex("apnea_count")));
                    monitor.setSnoreCount(cu.getInt(cu.getColumnIndex("snore_count")));
                    monitor.setSnoreDuration(cu.getInt(cu.getColumnIndex("snore_duration")));
                    monitor.setSleepScore(cu.getInt(cu.getColumnIndex("sleep_score")));
                    monitor.setBreathhz(cu.getFloat(cu.getColumnIndex("breathhz")));
                    monitor.setDataFilepath(cu.getString(cu.getColumnIndex("data_filepath")));
                    monitor.setMaxHypopnea(cu.getInt(cu.getColumnIndex("max_hypopnea")));
                    monitor.setMaxApnea(cu.getInt(cu.getColumnIndex("max_apnea")));
                    monitor.setFallOffDuration(cu.getInt(cu.getColumnIndex("fallOff_duration")));
                    monitor.setFallOffCount(cu.getInt(cu.getColumnIndex("fallOff_count")));
                    monitor.setDeviceType(cu.getInt(cu.getColumnIndex("device_type")));
                }
            }
            cu.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cu != null) {
                cu.close();
            }
        }
        return monitor;
    }


    public List<Integer> getSnoreMonthAllDays(String month) {
        // Returns the day of the month of each session in the given "YYYY-MM" month that lasted at
        // least ten minutes (600 seconds, with whole-number division). "%d" gives two-digit text
        // such as "07", which the cast turns into 7. There is no DISTINCT, so a day with two
        // qualifying sessions appears twice.
        String sql = "SELECT CAST(strftime('%d',start_date) as int) from Monitor where  end_date NOTNULL AND end_date!='' AND (strftime('%s',end_date )-strftime('%s',start_date ))/600>=1  and strftime('%Y-%m',start_date)=?";
        List<Integer> list = new ArrayList<>();
        Cursor cu = null;
        try {
            cu = rawQuery(sql, new String[]{month});
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    list.add(cu.getInt(0));
                    cu.moveToNext();
                }

            }
            cu.close();
        } catch (Exception e) {
            // Errors here are swallowed without a stack trace and return the days read so far.
            if (cu != null) {
                cu.close();
            }
        }
        return list;
    }


    public void delete(long id) {
        // Runs unlocked through excutSql; SQLite matches the lowercase table name to Monitor
        // because table names are case-insensitive.
        excutSql(" DELETE from monitor WHERE id="+id);
    }

}
