/*
 * A CompletableFuture of an OkHttp Response that also implements NetResponseImpl with empty
 * callbacks.
 */
package com.drasara.frame.net;

import java.util.concurrent.CompletableFuture;

import okhttp3.Response;

public class myc extends CompletableFuture<Response> implements NetResponseImpl{
    @Override
    public void setData(ResultData obj) {

    }

    @Override
    public void setDataCatch(ResultData obj) {

    }
}
