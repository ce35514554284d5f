/*
 * Declares eighteen abstract getters, one per device command, each returning that command's bytes,
 * so a subclass has to supply all of them before it can be instantiated.
 */
package com.drasara.ys20.app.sync;

public abstract class CmdHelper {

    public abstract byte[] getConnectCheckCmd();

    public abstract byte[] getFWUploadCmd();//0x11

    public abstract byte[] getDeviceInfoCmd();

    public abstract byte[] getProduceInfoCmd();

    public abstract byte[] getTestCmd();//0x15

    public abstract byte[] getPowerCmd();//0x17

    public abstract byte[] getTimeSettingCmd();//0x18

    public abstract byte[] getTimeQueryCmd();//0x19

    public abstract byte[] getSystemResetCmd();//0x20

    public abstract byte[] getMediaCmd();//0x21

    public abstract byte[] getBTSettingCmd();//0x22

    public abstract byte[] getBTStatuCmd();//0x23

    public abstract byte[] getBLEDisconnectCmd();//0x24

    public abstract byte[] getWearStatuCmd();//0x25

    public abstract byte[] getSyncDataCmd();//0x31

    public abstract byte[] getInsertCmd();//0x32

    /**
     * These last two getters have no command-byte note beside them.
     */
    public abstract byte[] getConnectCheckSetCmd();

    public abstract byte[] getSyncDataEndCmd();


}
