/*
 * Declares the single operation print, which takes one message string.
 */
package com.drasara.ys20.app.log;

public interface AppLogImpl {

	public void print(String message);
}
