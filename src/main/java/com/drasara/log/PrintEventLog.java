/*
 * Shared sync log bound to EventLog.txt, built on the first getInstance call; its file opens once
 * a print call supplies a Context.
 */
package com.drasara.log;

public class PrintEventLog extends PrintSyncLogBase {
    protected static PrintEventLog printLog;
    public static final String name ="EventLog.txt";
    protected PrintEventLog(){
        super(name);
    }

    public static PrintSyncLogBase getInstance() {
       if (printLog == null)
        printLog = new PrintEventLog();
       return printLog;
    }


}
