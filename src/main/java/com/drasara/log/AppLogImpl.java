/*
 * Contract for a sink that takes one log string per call.
 */
package com.drasara.log;

public interface AppLogImpl {

	void print(String log);
}
