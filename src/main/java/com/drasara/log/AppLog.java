/*
 * Base logger whose print discards its input and whose debug flag is reread from
 * CurrentApp.showLog.
 */
package com.drasara.log;

import com.drasara.ys20.app.CurrentApp;

public class AppLog implements AppLogImpl,DebugImpl {

	public boolean isDebug=false;

	@Override
	public void print(String log) {
	}

	@Override
	public boolean isDebug() {
		isDebug= CurrentApp.showLog;
		return isDebug;
	}
}
