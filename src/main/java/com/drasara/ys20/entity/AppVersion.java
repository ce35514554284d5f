package com.drasara.ys20.entity;

import java.io.Serializable;

/**
 * 版本更新（URL_GETUPDATE）返回的版本信息，作为 Intent 参数传给 NullActivity
 */
public class AppVersion implements Serializable {
}
