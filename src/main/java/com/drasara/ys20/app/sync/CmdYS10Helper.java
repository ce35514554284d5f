/*
 * Maps each CmdHelper command getter onto a static byte array of CmdYS10, and DataHelper reaches
 * these getters through its cmdHelper field. Each getter hands back the static field itself rather
 * than a copy, so a caller that writes into the result changes it for every later caller. The
 * connection-check-set and sync-end getters build a fresh empty array instead.
 */
package com.drasara.ys20.app.sync;

public class CmdYS10Helper extends CmdHelper {

    @Override
    public byte[] getFWUploadCmd() {
        return CmdYS10.CMD_FW_UP;
    }

    @Override
    public byte[] getConnectCheckCmd() {
        return CmdYS10.CMD_CONN_CHECK;
    }

    @Override
    public byte[] getDeviceInfoCmd() {
        return CmdYS10.CMD_DEVICEINFO_QUERY;
    }

    @Override
    public byte[] getProduceInfoCmd() {
        return CmdYS10.CMD_PRODUCT_QUERY;
    }

    @Override
    public byte[] getTestCmd() {
        return CmdYS10.CMD_TEST;
    }

    @Override
    public byte[] getPowerCmd() {
        return CmdYS10.CMD_POWER_QUERY;
    }

    @Override
    public byte[] getTimeSettingCmd() {
        return CmdYS10.CMD_TIME_SETTING;
    }

    @Override
    public byte[] getTimeQueryCmd() {
        return CmdYS10.CMD_TIME_QUERY;
    }

    @Override
    public byte[] getSystemResetCmd() {
        return CmdYS10.CMD_SYSTEM_SETTING;
    }

    @Override
    public byte[] getMediaCmd() {
        return CmdYS10.CMD_MEDIA_SETTING;
    }

    @Override
    public byte[] getBTSettingCmd() {
        return CmdYS10.CMD_BT_SETTING;
    }

    @Override
    public byte[] getBTStatuCmd() {
        return CmdYS10.CMD_BT_STATU_QUERY;
    }

    @Override
    public byte[] getBLEDisconnectCmd() {
        return CmdYS10.CMD_BLE_DISCONNECT;
    }

    @Override
    public byte[] getWearStatuCmd() {
        return CmdYS10.CMD_WEAR_STATU;
    }

    @Override
    public byte[] getSyncDataCmd() {
        return CmdYS10.CMD_SYNC_DATA;
    }

    @Override
    public byte[] getInsertCmd() {
        return CmdYS10.CMD_INSERT_DATA;
    }

    /**
     * Returns a new zero-length array on each call, not null, so callers reading its length or
     * contents get no bytes rather than an exception.
     */
    @Override
    public byte[] getConnectCheckSetCmd() {
        return new byte[0];
    }

    @Override
    public byte[] getSyncDataEndCmd() {
        return new byte[0];
    }
}
