package com.drasara.ys20;

/**
 * DataBinding triggers
 * <p> 数据绑定加载辅助类
 */
public class DataBindingTriggerClass {
}
