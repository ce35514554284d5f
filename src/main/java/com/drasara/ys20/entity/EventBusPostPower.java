/*
 * Carries a single power reading, fixed once when the object is constructed.
 */
package com.drasara.ys20.entity;

/**
 * 设备电量更新事件
 * 同步时读到电量后发送；监测页收到后重新读取保存的电量显示。
 */
public class EventBusPostPower {

    private int power;

    public EventBusPostPower(int power) {
        this.power = power;
    }
}
