package com.drasara.ys20.entity;

/**
 * 第三方登录信息
 */
public class LoginEntry {
}
