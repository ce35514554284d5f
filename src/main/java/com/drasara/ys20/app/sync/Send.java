/*
 * Byte-level send and response hooks, plus a send overload that takes a device address.
 */
package com.drasara.ys20.app.sync;

public interface Send {

    void respons(byte[] data);

    void send(byte[] data);

    void send(String address);
}
