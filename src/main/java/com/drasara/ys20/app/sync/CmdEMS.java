/*
 * Holds fixed command byte arrays, each one starting with 0x1a. Callers read them as ready-made
 * byte sequences.
 */
package com.drasara.ys20.app.sync;

public class CmdEMS {
    /**
     * Same bytes as CMD_DISCONECTION.
     */
    public final static byte[] CMD_DISCONNERION = {0x1a, 0x26, 0};
    public final static byte[] CMD_DEBUG = {0x1a, 0x27, 0x01};
    public final static byte[] CMD_DEBUGOUT = {0x1a, 0x27, 0x00};
    public final static byte[] CMD_DISCONECTION = {0x1a, 0x26, 0x00};
    public final static byte[] CMD_POWER = {0x1a, 0x17, 0x00};
    public final static byte[] CMD_CONN_CHECK = {0x1a, 0x12, 0x00, 0x5a, 0x5a};
    /**
     * Same bytes as CMD_DEVICEBLUETOOTH_QUERY.
     */
    public final static byte[] CMD_BLUEINFOR_QUERY = {0x1a, 0x15, 0x00, (byte) 0x0a};
    public final static byte[] CMD_SYNC = {0x1a, 0x22, 0x01, 0b0001};
    public final static byte[] CMD_FW_UP = {0x1a, 0x11, 0x00, 0x00, 37};
    /**
     * The only entry with just two bytes.
     */
    public final static byte[] CMD_CLEAR = {0x1a, 0x25};
    public final static byte[] CMD_DEVICEINFO_QUERY = {0x1a, 0x13, 0x00, 0x00};
    public final static byte[] CMD_PRODUCT_QUERY = {0x1a, 0x14, 0x00, 0x04};
    public final static byte[] CMD_DEVICEBLUETOOTH_QUERY = {0x1a, 0x15, 0x00, (byte) 0x0a};
    public final static byte[] CMD_SNORSENSITIVITY = {0x1a, 0x16, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
    public final static byte[] CMD_SNORSENSITIVITY_QUERY = {0x1a, 0x16, 0x00, 0x02, 0x01, 0x01, 0x01};
    /**
     * The trailing bytes are constants; nothing in this class fills in values at run time.
     */
    public final static byte[] CMD_TIME = {0x1a, 0x18, 0x00, 0x06, 20, 10, 10, 13, 14, 15};
    public final static byte[] CMD_PILOT_LAMP = {0x1a, 0x19, 0x01};
    public final static byte[] CMD_DELICACY = {0x1a, 0x16, 0x00, 0x02, 1, 1};
    public final static byte[] CMD_REAL_TIMESTART = {0x1a, 0x21, 0x01, 1};
    public final static byte[] CMD_REAL_TIMEEND = {0x1a, 0x21, 0x00, 0x00};
    public final static byte[] CMD_NEW_SYNC = {0x1a, 0x24, 0x01, 0b10, 0x00, 0x00};
    public final static byte[] CMD_NEW_SYNC2 = {0x1a, 0x24, 0x03, 0x08};
    /**
     * Because final fixes only the array reference, a write into any of these arrays is seen by
     * every other user of it.
     */
    public final static byte[] CMD_NEW_SYNC3 = {0x1a, 0x24, 0x03, 0x09};
}
