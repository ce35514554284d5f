/*
 * Declares the snore record storage operations that a database layer implements: writes, removal,
 * single and full reads, and paged reads after a starting id.
 */
package com.drasara.ys20.db;

import com.drasara.ys20.entity.MonitorSnore;

import java.util.List;

public interface MonitorSnoreDao {

    void insert(MonitorSnore ms);

    void insertAll(MonitorSnore... ms);

    void delete(MonitorSnore ms);

    MonitorSnore getMonitorSnore(long id);

    List<MonitorSnore> getAll();

    void clearAll();

    /**
     * 获取需要上传的鼾声监测数据
     *
     * @param id    开始id
     * @param count 条数
     */
    List<MonitorSnore> getNoUpdateData(long id, int count);

}
