/*
 * Reports whether debugging is enabled and defines five constant debug levels, numbered 1 through
 * 5.
 */
package com.drasara.ys20.app.log;

public interface DebugImpl {

	public boolean isDebug();
	/**调试级别1**/
	public final int level_1 = 1;
	/**调试级别2**/
	public final int level_2 = 2;
	/**调试级别3**/
	public final int level_3 = 3;
	/**调试级别4**/
	public final int level_4 = 4;
	/**调试级别5**/
	public final int level_5 = 5;
}
