package com.drasara.ys20.app.sync;

import java.util.Date;

/**
 * Respiratory event callback; the deprecated update also carries a running count.
 */
public interface RespiratoryInterface {

    void resultUpdate(Date date, int type);//实时更新

    void result(Date date, int type, int totalcount);//最终结果

    /**
     * 实时更新呼吸事件与总数
     * @param date
     * @param type
     * @param count
     */
    @Deprecated
    void resultUpdate(Date date, int type, int count);


}
