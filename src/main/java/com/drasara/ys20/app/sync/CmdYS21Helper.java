/*
 * Maps each CmdHelper getter onto the matching static array of CmdYS21, and DataHelper forwards
 * its command getters here once this object is its cmdHelper. Where it departs from the CmdYS20
 * mapping is the connection-check pair: getConnectCheckSetCmd returns a real nine-byte array
 * instead of an empty one. Every getter returns the shared static array itself, so any change a
 * caller makes stays for later calls.
 */
package com.drasara.ys20.app.sync;

public class CmdYS21Helper extends CmdHelper {

    @Override
    public byte[] getFWUploadCmd() {
        return CmdYS21.CMD_FW_UP;
    }

    @Override
    public byte[] getConnectCheckCmd() {
        return CmdYS21.CMD_CONN_CHECK;
    }

    /**
     * Returns the nine-byte variant, while getConnectCheckCmd returns the eight-byte one, which
     * lacks only the final 0x01.
     */
    @Override
    public byte[] getConnectCheckSetCmd() {
        return CmdYS21.CMD_CONN_SETCHECK;
    }

    @Override
    public byte[] getDeviceInfoCmd() {
        return CmdYS21.CMD_DEVICEINFO_QUERY;
    }

    @Override
    public byte[] getProduceInfoCmd() {
        return CmdYS21.CMD_PRODUCT_QUERY;
    }

    @Override
    public byte[] getTestCmd() {
        return CmdYS21.CMD_TEST;
    }

    @Override
    public byte[] getPowerCmd() {
        return CmdYS21.CMD_POWER_QUERY;
    }

    @Override
    public byte[] getTimeSettingCmd() {
        return CmdYS21.CMD_TIME_SETTING;
    }

    @Override
    public byte[] getTimeQueryCmd() {
        return CmdYS21.CMD_TIME_QUERY;
    }

    @Override
    public byte[] getSystemResetCmd() {
        return CmdYS21.CMD_SYSTEM_SETTING;
    }

    @Override
    public byte[] getMediaCmd() {
        return CmdYS21.CMD_MEDIA_SETTING;
    }

    @Override
    public byte[] getBTSettingCmd() {
        return CmdYS21.CMD_BT_SETTING;
    }

    @Override
    public byte[] getBTStatuCmd() {
        return CmdYS21.CMD_BT_STATU_QUERY;
    }

    @Override
    public byte[] getBLEDisconnectCmd() {
        return CmdYS21.CMD_BLE_DISCONNECT;
    }

    @Override
    public byte[] getWearStatuCmd() {
        return CmdYS21.CMD_WEAR_STATU;
    }

    @Override
    public byte[] getSyncDataCmd() {

        return CmdYS21.CMD_SYNC_DATA_START;
    }

    @Override
    public byte[] getSyncDataEndCmd() {
        return CmdYS21.CMD_SYNC_DATA_END;
    }

    @Override
    public byte[] getInsertCmd() {
        return CmdYS21.CMD_INSERT_DATA;
    }

}
