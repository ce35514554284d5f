/*
 * Contract reporting whether debug output is on, plus level constants one through five.
 */
package com.drasara.log;

public interface DebugImpl {
	
	public static final int level_1=1;
	public static final int level_2=2;
	public static final int level_3=3;
	public static final int level_4=4;
	public static final int level_5=5;

	
	public boolean isDebug();
	
}
