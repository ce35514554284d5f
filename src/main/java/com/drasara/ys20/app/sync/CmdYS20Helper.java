/*
 * Maps each CmdHelper command getter onto the matching static array of CmdYS20, so that
 * DataHelper's delegating getters send these byte sequences. Unlike the CmdYS10 mapping, sync
 * start and end both come from the two text commands, and getSyncDataEndCmd returns a non-empty
 * sequence. The arrays returned are the shared static ones, not copies, so writes made by a caller
 * persist.
 */
package com.drasara.ys20.app.sync;

public class CmdYS20Helper extends CmdHelper {

    @Override
    public byte[] getFWUploadCmd() {
        return CmdYS20.CMD_FW_UP;
    }

    @Override
    public byte[] getConnectCheckCmd() {
        return CmdYS20.CMD_CONN_CHECK;
    }

    @Override
    public byte[] getDeviceInfoCmd() {
        return CmdYS20.CMD_DEVICEINFO_QUERY;
    }

    @Override
    public byte[] getProduceInfoCmd() {
        return CmdYS20.CMD_PRODUCT_QUERY;
    }

    @Override
    public byte[] getTestCmd() {
        return CmdYS20.CMD_TEST;
    }

    @Override
    public byte[] getPowerCmd() {
        return CmdYS20.CMD_POWER_QUERY;
    }

    @Override
    public byte[] getTimeSettingCmd() {
        return CmdYS20.CMD_TIME_SETTING;
    }

    @Override
    public byte[] getTimeQueryCmd() {
        return CmdYS20.CMD_TIME_QUERY;
    }

    @Override
    public byte[] getSystemResetCmd() {
        return CmdYS20.CMD_SYSTEM_SETTING;
    }

    @Override
    public byte[] getMediaCmd() {
        return CmdYS20.CMD_MEDIA_SETTING;
    }

    @Override
    public byte[] getBTSettingCmd() {
        return CmdYS20.CMD_BT_SETTING;
    }

    @Override
    public byte[] getBTStatuCmd() {
        return CmdYS20.CMD_BT_STATU_QUERY;
    }

    @Override
    public byte[] getBLEDisconnectCmd() {
        return CmdYS20.CMD_BLE_DISCONNECT;
    }

    @Override
    public byte[] getWearStatuCmd() {
        return CmdYS20.CMD_WEAR_STATU;
    }

    @Override
    public byte[] getSyncDataCmd() {
        return CmdYS20.CMD_SYNC_DATA_START;
    }

    @Override
    public byte[] getSyncDataEndCmd() {
        return CmdYS20.CMD_SYNC_DATA_END;
    }

    @Override
    public byte[] getInsertCmd() {
        return CmdYS20.CMD_INSERT_DATA;
    }

    /**
     * Builds a new zero-length array on each call rather than returning null. Of the three
     * mappings, only CmdYS21Helper supplies a non-empty connection-check-set sequence.
     */
    @Override
    public byte[] getConnectCheckSetCmd() {
        return new byte[0];
    }


}
