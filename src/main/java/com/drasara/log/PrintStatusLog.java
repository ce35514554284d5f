/*
 * Shared sync log bound to StatusLog.txt, built on the first getInstance call; its file opens once
 * a print call supplies a Context.
 */
package com.drasara.log;

public class PrintStatusLog extends PrintSyncLogBase {
    protected static PrintStatusLog printLog;
    public static final String name ="StatusLog.txt";

    protected PrintStatusLog(){
        super(name);
    }

    public static PrintSyncLogBase getInstance() {
       if (printLog == null)
        printLog = new PrintStatusLog();
       return printLog;
    }

}
