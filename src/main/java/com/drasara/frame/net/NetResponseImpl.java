package com.drasara.frame.net;

/**
 * Receives request results: setData for replies from the network, setDataCatch for copies read
 * from the cache.
 */
public interface NetResponseImpl {

    void setData(ResultData obj);

    void setDataCatch(ResultData obj);
}
