/*
 * Completion callback that reports a state code; zero means complete.
 */
package com.drasara.ys20.app.service;

public interface FixInter {
    //状态定义
    public static final int state_complete = 0;//完成
    public void OnComplete(int state);
}
