/*
 * Builds and sends one HTTP request with OkHttp, can first replay a cached copy of an earlier
 * response, and delivers parsed results to a NetResponseImpl listener. Callers set up a request
 * through the nested Builder, call build(), then call request(). request() fills in defaults,
 * starts a cache-read thread when caching is on, checks the login key for form-bodied methods, and
 * enqueues the call. Both the cache thread and the OkHttp callback parse the body with getObject
 * or getObjectList. They then pass the ResultData to sendMessage, which either posts it to the
 * main looper or calls the listener on the current thread, depending on the thread mode.
 */
package com.drasara.frame.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drasara.frame.Utils.ClassReflection;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.Utils.RequestUtils;
import com.drasara.frame.Utils.ThreadMode;
import com.drasara.util.DecUtil;
import com.drasara.ys20.Constants;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.utils.MD5andKL;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetRequest {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public final String TAG = "NetRequest";

    private Context mContext;
    protected String url;
    /**
     * Target class for getObject. request() sets it to String when it is null, and it is ignored
     * when type is set.
     */
    protected Class cla;
    /**
     * Generic type, for example a list type, used by getObjectList. When it is non-null it takes
     * precedence over cla.
     */
    protected Type type;
    /**
     * Form parameters. They are also part of the cache key, so the same url with different
     * parameters is cached separately.
     */
    protected HashMap<String, String> parment;
    protected boolean isCache;
    /**
     * Opaque value copied onto every ResultData, so the listener can tell which request a result
     * belongs to.
     */
    protected Object callback;
    protected NetResponseImpl mNetResponseImpl;
    /**
     * Connect timeout in milliseconds; 0 means DEFUALTTIMEOUT.
     */
    protected long time;
    private String method ;
    /**
     * Delivery thread mode. Only ThreadMode.MAIN posts to the main looper; any other value calls
     * the listener on the worker thread that produced the result.
     */
    private Enum thread ;

    /**
     * Shared by all instances, but rebuilt on every request() call with that request's timeout.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Private, so instances come only from Builder.
     */
    private NetRequest(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 向UI线程发送消息
     */
    private void sendMessage(ResultData<Object> obj, final int what) {
        // In non-main mode the listener runs synchronously on the cache thread or the OkHttp
        // callback thread, so mNetResponseImpl must already be set on this path.
        if (thread != ThreadMode.MAIN) {
            if (what == CATHE) {
                mNetResponseImpl.setDataCatch(obj);
            } else {
                mNetResponseImpl.setData(obj);
            }
            return;
        }
        try {
            Message msg = new Message();
            msg.obj = obj;
            msg.what = what;
            // A new Handler bound to the main looper is made for each result. Its callback reads
            // what to choose between the cached and the fresh listener method.
            Handler han = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    // On the main-thread path a missing listener is only logged, and the result is
                    // dropped.
                    if (mNetResponseImpl == null) {
                        Log.e(TAG, "没有注册回调监听 mNetResponseImpl=null");
                        return true;
                    }
                    if (msg.what == CATHE) {
                        mNetResponseImpl.setDataCatch((ResultData) msg.obj);
                    } else {
                        mNetResponseImpl.setData((ResultData) msg.obj);
                    }
                    return true;
                }
            });
            han.sendMessage(msg);
        } catch (Exception e) {
            // If posting to the main thread fails, the result is delivered directly on this
            // thread.
            e.printStackTrace();

            if (what == CATHE) {
                mNetResponseImpl.setDataCatch(obj);
            } else {
                mNetResponseImpl.setData(obj);
            }
        }
    }

    /**
     * Sends the configured request asynchronously and returns at once; results arrive later
     * through sendMessage. It returns without sending, and without any callback, when url is empty
     * or when a login key is needed but missing.
     */
    public void request() {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "the requst url is null !!!");
            return;
        }
        if (cla == null) {
            cla = String.class;
        }
        if (thread == null) {
            thread = ThreadMode.MAIN;
        }
        // The cache read runs on its own thread in parallel with the network call, so the cached
        // result (CATHE) and the fresh one (NOTCATHE) may reach the listener in either order.
        // Nothing is delivered when no cache entry exists, and read or parse errors are only
        // printed.
        if (isCache) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The cache key is the MD5 of the url followed by the JSON of parment; a
                        // null parment serialises as "null" and gets its own key. The write in
                        // onResponse uses the same formula, so the two must change together.
                        String key = MD5andKL.md5(url + new Gson().toJson(parment));
                        String json = FileUtils.getUrlCatch(mContext, key);
                        if (json != null) {
                            ResultData<Object> obj;
                            if (type != null) {
                                obj = getObjectList(json, type);
                            } else {
                                obj = getObject(json, cla);
                            }
                            obj.setUrl(url);
                            obj.setCallback(callback);
                            obj.setJSON(json);
                            sendMessage(obj, CATHE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // An explicit method from the Builder wins; otherwise RequestUtils derives it from the
        // url.
        if (TextUtils.isEmpty(method)) {
            method = RequestUtils.getMethod(url);
        }
        // When RequestUtils.invalidatesCache accepts the method, the request gets a login check,
        // headers and a form body. Otherwise it is a plain GET, and parment is used only in the
        // cache key, never sent.
        if (RequestUtils.invalidatesCache(method)) {

            // Stops here with no listener callback when a login is needed; isVerifyKeyNext has
            // already opened the login screen.
            if (!isVerifyKeyNext(url)) {
                Log.i("", "not login~~");
                return;
            }
            // After isVerifyKeyNext, the key can still be empty only for urls listed in
            // Constants.IgnoreKey, and those are sent without the header.
            if (!TextUtils.isEmpty(CurrentApp.KEY))
                requestBuilder.addHeader("key", CurrentApp.KEY);
            try {
                // Sends the "drasara" header only for urls listed in Constants.AddDec. Any exception
                // while encoding is logged, and the request goes on without the header.
                if (isAddDec(url))
                    requestBuilder.addHeader("drasara", DecUtil.encode(parment.get("phone")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            FormBody body;
            // An empty FormBody is used instead of null, so the chosen method still gets a body
            // when there are no parameters.
            if (parment == null || parment.isEmpty()) {
                body = new FormBody.Builder().build();

            } else {
                body = map2FormBody(this.parment);
            }
            requestBuilder.method(method, body);
        } else {
            requestBuilder.get();
        }
        // Example: when setTime was never called, time is 0 and becomes 5000 ms. The value is
        // written back into the field.
        if (time == 0) {
            time = DEFUALTTIMEOUT;
        }
        // Only the connect timeout is set; read and write timeouts stay at OkHttp's defaults.
        mOkHttpClient = new OkHttpClient.Builder().connectTimeout(time, TimeUnit.MILLISECONDS)
                .build();

        final Request request = requestBuilder.build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, and body-read failures routed here, are reported with recode
                // 600 and no result or JSON.
                ResultData<Object> obj = new ResultData<Object>(url, ResultData.NOTCONNECTED);
                obj.setCallback(callback);
                Log.i("URL", url + "\n600");
                sendMessage(obj, NOTCATHE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String json;
                try {
                    // The body can be read only once. An IOException here is handled exactly like
                    // a connection failure.
                    json = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                Log.i("URL", url + "\n" + response);
                int code = response.code();

                // Only HTTP 200 is parsed and cached. Any other status gives a ResultData whose
                // recode is that status, for example 404, with no result or JSON.
                if (code == 200) {
                    if (isCache) {
                        String key = MD5andKL.md5(url + new Gson().toJson(parment));
                        // The cache is written before parsing, so even a body that fails to parse
                        // is stored and replayed next time.
                        FileUtils.saveUrlCatch(mContext, key, json);
                    }
                    ResultData<Object> obj;
                    if (type != null) {
                        obj = getObjectList(json, type);
                    } else {
                        obj = getObject(json, cla);
                    }
                    obj.setUrl(url);
                    obj.setCallback(callback);
                    obj.setJSON(json);
                    sendMessage(obj, NOTCATHE);
                } else {
                    ResultData<Object> obj = new ResultData<Object>(url, code);
                    obj.setCallback(callback);
                    sendMessage(obj, NOTCATHE);
                }

            }
        });
    }

    /**
     * Returns true when the request may go ahead. With an empty CurrentApp.KEY, urls named in
     * Constants.IgnoreKey pass. Otherwise the logged-in user's key is copied into the global
     * CurrentApp.KEY, so later requests skip this lookup. If the key is still empty, the login
     * activity is started and false is returned.
     */
    private boolean isVerifyKeyNext(String url) {
        if (TextUtils.isEmpty(CurrentApp.KEY)) {//没有登录
            //如果不需要验证登录就放行
            boolean isIgnoreKey = ClassReflection.isExistField(Constants.IgnoreKey.class, url);
            if (isIgnoreKey) {
                return true;
            }
            if (CurrentApp.user != null) {
                CurrentApp.KEY = CurrentApp.user.getLoginKey();
            }
            if (TextUtils.isEmpty(CurrentApp.KEY)) {//还没有登录
                AppUtil.startLoginActivity(mContext);
                Log.e("data1", url + "\n 需要登录在可以访问哦");
                return false;
            }

        }
        return true;
    }


    private boolean isAddDec(String url) {
        return ClassReflection.isExistField(Constants.AddDec.class, url);
    }


    /**
     * Each map entry becomes one form field, and HashMap iteration order decides the field order.
     */
    private FormBody map2FormBody(HashMap<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String s : map.keySet()) {
            builder.add(s, map.get(s));
        }
        return builder.build();
    }


    /**
     * Works like getObject, but re-parses the result slice with a generic Type, so lists keep
     * their element type.
     */
    private ResultData<Object> getObjectList(String json, Type cla) {


        ResultData<Object> obj = null;

        try {

            // The first pass fills recode and an untyped result from the whole body. Gson keeps
            // the no-arg constructor's defaults, such as recode -1, for keys that are absent.
            obj = new Gson().fromJson(json, ResultData.class);
            String DATA = ":";
            // Same slicing as getObject: everything after the first colon at index 10 or later,
            // minus the final character.
            int start = json.indexOf(DATA, 10);
            if (start != -1) {
                int end = json.length() - 1;
                String sequence = json.substring(start + 1, end);
                System.out.println("sequence:" + sequence);
                // The typed re-parse happens only when the first pass found a non-null result.
                if (obj.getResult() != null && cla != null) {
                    ArrayList<Object> list = new Gson().fromJson(sequence, cla);
                    obj.setResult(list);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转换异常");
        }
        // An exception before the first parse finishes leaves an empty ResultData. A failure in
        // the second parse keeps the untyped first-pass result.
        if (obj == null) obj = new ResultData<Object>();
        return obj;
    }


    /**
     * Static and package-visible, so other classes in this package can reuse the same parsing. It
     * parses the body as ResultData, then re-parses the value slice as cla and stores that as the
     * result.
     */
    static ResultData<Object> getObject(String json, Class<?> cla) {

        ResultData<Object> obj = null;
        try {
            obj = new Gson().fromJson(json, ResultData.class);
            String DATA = ":";
            // The slice starts after the first colon found from index 10 and ends before the last
            // character. Example: for {"recode":1,"result":{"a":2}} the colon at index 9 is
            // skipped, the one at index 20 is found, and the slice is {"a":2}. This depends on the
            // wanted value following that colon and on the body ending with a single closing
            // brace.
            int start = json.indexOf(DATA, 10);
            System.out.println("json: " + json);
            if (start != -1) {
                int end = json.length() - 1;
                String sequence = json.substring(start + 1, end);
                if (obj.getResult() != null && cla != null) {
                    Object list = new Gson().fromJson(sequence, cla);
                    obj.setResult(list);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转换异常");
        }
        if (obj == null) obj = new ResultData<Object>();
        return obj;
    }

    /**
     * Collects settings and copies them into the one NetRequest created in the constructor.
     * build() returns that same instance each time, so one Builder yields one request object.
     */
    public static class Builder {
        private List<?> list;
        private String url;
        private Class cla;
        private Type type;
        private HashMap<String, String> parment;
        private boolean isCatch;
        private Object callback;
        private long time;
        private NetResponseImpl NetResponseImpl;
        private String method;
        private Enum thread;
        private String listName;

        public Builder(Context context) {
            request = new NetRequest(context);
        }

        private NetRequest request;

        /**
         * Fields never set keep Java defaults (null, false, 0). request() later turns these into
         * String.class, ThreadMode.MAIN, DEFUALTTIMEOUT and a method derived from the url.
         */
        public NetRequest build() {
            request.url = url;
            request.cla = cla;
            request.type = type;
            request.parment = parment;
            request.isCache = isCatch;
            request.callback = callback;
            request.time = time;
            request.mNetResponseImpl = NetResponseImpl;
            request.method = method;
            request.thread = thread;
            return request;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCla(Class cla) {
            this.cla = cla;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }


        /**
         * The map is cast, so it must be a HashMap; any other Map type throws ClassCastException
         * here. The reference is stored as given.
         */
        public Builder setParment(Map parment) {
            this.parment = (HashMap<String, String>) parment;
            return this;
        }


        /**
         * Turns on both the cache read before sending and the cache write after a 200 response.
         */
        public Builder setCatch(boolean Catch) {
            isCatch = Catch;
            return this;
        }

        public Builder setCallback(Object callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setNetResponseImpl(NetResponseImpl mNetResponseImpl) {
            NetResponseImpl = mNetResponseImpl;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setThread(Enum thread) {
            this.thread = thread;
            return this;
        }

        /**
         * Replaces any earlier parameters with a single field, name, whose value is the JSON array
         * of list. If the default Gson throws, for example on NaN or infinite floats, the list is
         * serialised again with special floating-point values allowed.
         */
        public Builder setParmentList(String name, List<?> list) {
            this.list = list;
            Gson gson = null;
            String json;
            try {
                gson = new Gson();
                json = gson.toJson(list);
            } catch (Exception e) {
                e.printStackTrace();
                gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
                json = gson.toJson(list);
            }

            HashMap<String, String> parment = new HashMap<>();
            parment.put(name, json);
            this.parment = parment;
            return this;
        }



    }

    /**
     * Message codes that tell sendMessage whether a result came from the cache (1) or from the
     * network (2).
     */
    private static final int NOTCATHE = 2;
    private static final int CATHE = 1;
    /**
     * Timeouts in milliseconds; callers can pass SHORTTIMEOUT to setTime.
     */
    public static final int SHORTTIMEOUT = 3000;
    public static final int DEFUALTTIMEOUT = 5000;


}
