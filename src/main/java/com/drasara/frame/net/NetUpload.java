package com.drasara.frame.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * Uploads files as multipart POSTs (part name "file"), with the login key in the "key" header.
 * The reply is read as NetRequest reads one (recode, result converted to cla) and handed, with the
 * caller's callback object, to setData on OkHttp's callback thread; a failed transfer gives recode
 * 600 (ResultData.NOTCONNECTED).
 */
public class NetUpload {
    private static final String TAG = "NetUpload";
    private static final MediaType FILE = MediaType.parse("application/octet-stream");
    private static final MediaType IMAGE = MediaType.parse("image/*");
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    private Context mContext;
    private NetResponseImpl mNetResponseImpl;

    public NetUpload(Context context, NetResponseImpl netResponseImpl) {
        this.mContext = context;
        this.mNetResponseImpl = netResponseImpl;
    }

    public void uploadFile(String url, Class cla, String path, Object callback, String key) {
        upload(url, cla, null, new String[]{path}, FILE, callback, key);
    }

    /**
     * One file with form fields.
     */
    public void uploadFile_okhttp3(String url, Class cla, Map<?, ?> params, String path, Object callback, String key) {
        upload(url, cla, params, new String[]{path}, FILE, callback, key);
    }

    /**
     * All files in one request; the result's callback is the callbacks array.
     */
    public void uploadFiles(String url, Class cla, String[] paths, Object[] callbacks, String key) {
        upload(url, cla, null, paths, FILE, callbacks, key);
    }

    public void uploadFiles(String url, Class cla, Map<?, ?> params, String[] paths, Object[] callbacks, String key) {
        upload(url, cla, params, paths, FILE, callbacks, key);
    }

    /**
     * One request per image, each with its own callback (callbacks[i]), so setData is called once
     * per image.
     */
    public void uploadImages(String url, Class cla, String[] paths, Object[] callbacks, String key) {
        for (int i = 0; i < paths.length; i++) {
            Object callback = callbacks != null && i < callbacks.length ? callbacks[i] : null;
            upload(url, cla, null, new String[]{paths[i]}, IMAGE, callback, key);
        }
    }

    private void upload(final String url, final Class cla, Map<?, ?> params, String[] paths, MediaType type,
                        final Object callback, String key) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<?, ?> e : params.entrySet()) {
                body.addFormDataPart(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        for (String path : paths) {
            File file = new File(path);
            // The file as it is now, so a log still being written is sent as long as it is said to be.
            try (BufferedSource in = Okio.buffer(Okio.source(file))) {
                body.addFormDataPart("file", file.getName(), RequestBody.create(type, in.readByteArray()));
            } catch (IOException e) {
                failed(url, callback, e);
                return;
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        if (!TextUtils.isEmpty(key))
            builder.addHeader("key", key);
        mOkHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(url, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResultData<Object> obj;
                try {
                    obj = HttpClient.toResultData(url, response, cla);
                } catch (IOException e) {
                    failed(url, callback, e);
                    return;
                }
                obj.setCallback(callback);
                mNetResponseImpl.setData(obj);
            }
        });
    }

    private void failed(String url, Object callback, IOException e) {
        Log.i(TAG, url + "\n600 " + e);
        ResultData<Object> obj = new ResultData<Object>(url, ResultData.NOTCONNECTED);
        obj.setCallback(callback);
        mNetResponseImpl.setData(obj);
    }
}
