/*
 * Unchecked exception whose message is the given text prefixed with "SQLiteDatabaseLockedException
 * :", keeping the passed exception as its cause.
 */
package com.drasara.ys20.app;

public class MyException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    private static String SQLiteDatabaseLockedException = "SQLiteDatabaseLockedException :";

    public MyException(String s, Exception e)
    {
        super(SQLiteDatabaseLockedException + s, e);
    }
}
