/*
 * A contract with a single method, check(), which returns a boolean; UpdateBase implements it.
 */
package com.drasara.ys20.version;

public interface UpdateImpl {
    public boolean check();
}
