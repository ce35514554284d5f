package com.drasara.ys20.entity;

/**
 * 推送通知
 */
public class Notify {
}
