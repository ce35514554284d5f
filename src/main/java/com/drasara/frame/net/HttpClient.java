package com.drasara.frame.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.ys20.app.CurrentApp;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form with the "drasara" header given by the caller (the encoded phone of the SMS
 * requests). The result goes to setData on the UI thread.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";

    private Context mContext;
    private NetResponseImpl mNetResponseImpl;

    public HttpClient(Context context, NetResponseImpl netResponseImpl) {
        this.mContext = context;
        this.mNetResponseImpl = netResponseImpl;
    }

    /**
     * @param cla the type of the reply's result, String when null
     * @param dec the value of the "drasara" header; none is sent when empty
     */
    public void request(final String url, final Class cla, String dec, Map<String, String> parment) {
        FormBody.Builder body = new FormBody.Builder();
        if (parment != null) {
            for (String s : parment.keySet()) {
                body.add(s, parment.get(s));
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        if (!TextUtils.isEmpty(dec))
            builder.addHeader("drasara", dec);
        if (!TextUtils.isEmpty(CurrentApp.KEY))
            builder.addHeader("key", CurrentApp.KEY);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(NetRequest.DEFUALTTIMEOUT, TimeUnit.MILLISECONDS).build();
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, url + "\n600");
                deliver(new ResultData<Object>(url, ResultData.NOTCONNECTED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResultData<Object> result;
                try {
                    result = toResultData(url, response, cla);
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                deliver(result);
            }
        });
    }

    private void deliver(final ResultData<Object> obj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mNetResponseImpl.setData(obj);
            }
        });
    }

    /**
     * Reads the reply as NetRequest does: for HTTP 200 its getObject (cla String when null),
     * otherwise the HTTP status as recode, with no result.
     */
    static ResultData<Object> toResultData(String url, Response response, Class cla) throws IOException {
        String json = response.body().string();
        Log.i("URL", url + "\n" + response);
        if (response.code() != 200) {
            return new ResultData<Object>(url, response.code());
        }
        ResultData<Object> obj = NetRequest.getObject(json, cla == null ? String.class : cla);
        obj.setUrl(url);
        obj.setJSON(json);
        return obj;
    }
}
