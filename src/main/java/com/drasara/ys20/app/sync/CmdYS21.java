/*
 * Holds the command byte arrays read by CmdYS21Helper, one public static final array per command.
 * Apart from the connection-check pair, every array matches CmdYS20 byte for byte. They are still
 * separate objects, so a write into one class's array, such as getTime filling in the time-setting
 * bytes, does not touch the other. Only the reference is final, and anyone holding the array the
 * helper returns can change its contents.
 */
package com.drasara.ys20.app.sync;

/**
 * Leading-zero literals like 01 and 02 are octal in Java and equal 1 and 2.
 */
public class CmdYS21 {

    //--------------------- fw更新命令 -----------------------
    public static final byte[] CMD_FW_UP = new byte[]{(byte) 0x0A, (byte) 0x11, (byte) 0x00, (byte) 0x02, (byte) 0x25, (byte) 0x01};

    //--------------------- 连接检测命令 -----------------------
    public static final byte[] CMD_CONN_SETCHECK = new byte[]{(byte) 0x0A, (byte) 0x12, (byte) 0x00, (byte) 0x04,  (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x01};

    /**
     * Holds the same first eight bytes as CMD_CONN_SETCHECK but lacks its trailing 0x01, so the
     * two arrays differ only in length, 8 versus 9. getConnectCheckCmd returns this array and
     * getConnectCheckSetCmd returns the longer one.
     */
    public static final byte[] CMD_CONN_CHECK = new byte[]{(byte) 0x0A, (byte) 0x12, (byte) 0x00, (byte) 0x04,  (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04};

    //--------------------- 获取设备信息命令 -----------------------
    public static final byte[] CMD_DEVICEINFO_QUERY = new byte[]{0x0A, 0x13, 0x00, 0x00};

    //--------------------- 获取生成信息命令 -----------------------
    public static final byte[] CMD_PRODUCT_QUERY = new byte[]{0x0A, 0x14, 0x00, 0x00};

    //--------------------- 测试命令 -----------------------
    public static final byte[] CMD_TEST = new byte[]{0x0A, 0x15, 0x00, 0x01, 0x01};

    //--------------------- 电池电量查询命令 -----------------------
    public static final byte[] CMD_POWER_QUERY = new byte[]{0x0A, 0x17, 0x00, 0x00};

    //--------------------- 设备时间设置命令 -----------------------
    public static final byte[] CMD_TIME_SETTING = new byte[]{0x0A, 0x18, 0x00, 0x07, 20, 15, 11, 10, 16, 24, 35};

    //--------------------- 设备时间查询命令 -----------------------
    public static final byte[] CMD_TIME_QUERY = new byte[]{10, 25, 0, 0};

    //--------------------- 设备系统复位命令 -----------------------
    public static final byte[] CMD_SYSTEM_SETTING = new byte[]{10, 32, 0, 01, 0};

    //--------------------- 媒体挂载命令 -----------------------
    public static final byte[] CMD_MEDIA_SETTING = new byte[]{10, 33, 0, 01, 0};

    //--------------------- 关闭/打开蓝牙-----------------------
    public static final byte[] CMD_BT_SETTING = new byte[]{10, 34, 0, 01, 0};

    //--------------------- 查询蓝牙状态-----------------------
    public static final byte[] CMD_BT_STATU_QUERY = new byte[]{10, 35, 0, 01, 0};

    //--------------------- 蓝牙断开命令-----------------------
    public static final byte[] CMD_BLE_DISCONNECT = new byte[]{10, 38, 0, 01};

    //--------------------- 佩戴状态查询-----------------------
    public static final byte[] CMD_WEAR_STATU = new byte[]{10, 37, 0, 02, 0, 0};

    //--------------------- 开始同步数据命令 -----------------------
    public static final byte[] CMD_SYNC_DATA_START = new String("r1").getBytes();

    //--------------------- 结束同步数据命令 -----------------------
    public static final byte[] CMD_SYNC_DATA_END = new String("r0").getBytes();

    //--------------------- 插拔sd卡-----------------------
    public static final byte[] CMD_INSERT_DATA = new byte[]{10, 0x32, 0x00, 0x01, 0x01};

}
