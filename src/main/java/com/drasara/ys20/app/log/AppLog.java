package com.drasara.ys20.app.log;

/**
 * The logs of this package share com.drasara.log.AppLog's switch: isDebug() follows CurrentApp.showLog.
 */
public class AppLog extends com.drasara.log.AppLog implements AppLogImpl, DebugImpl {
}
