/*
 * Reads snore records by building raw SQL over the inherited database helper, and returns rows
 * whose time span from snoredate to add_date, cut to minute precision, covers a moment or overlaps
 * a window.
 */
package com.drasara.ys20.db;

import android.content.Context;

import com.drasara.ys20.entity.MonitorSnore;

import java.util.List;

public class MonitorSnoreDB extends DatabaseHelper {

    public MonitorSnoreDB(Context pContext) {
        super(pContext);
        getDatabase();
    }

    public List<MonitorSnore> getMonitorSnore(String pDate) {
        String date = escape(pDate);
        // The dates are compared as 'yyyy-MM-dd HH:mm' strings; pDate must use that format for
        // string order to match time order.
        String sql = "SELECT * FROM monitor_snore WHERE  '" + date + "' >" + "=strftime('%Y-%m-%d %H:%M',snoredate) AND '" + date + "'<= strftime('%Y-%m-%d %H:%M',add_date)";
        List<MonitorSnore> list = selectAll(sql, MonitorSnore.class);
        return list;
    }

    public List<MonitorSnore> getMonitorSnore(String pDate, String pEndDate) {
        // A row overlaps the window when it starts at or before pEndDate and ends at or after
        // pDate.
        String sql = "SELECT * FROM monitor_snore WHERE  '" + escape(pEndDate) + "' >" + "=strftime('%Y-%m-%d %H:%M',snoredate) AND '" + escape(pDate) + "'<= strftime('%Y-%m-%d %H:%M',add_date)";
        List<MonitorSnore> list = selectAll(sql, MonitorSnore.class);
        return list;
    }

    /**
     * 转义单引号，使值只能作为SQL字符串字面量使用
     */
    private static String escape(String value) {
        // A null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

}
