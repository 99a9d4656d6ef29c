/*
 * Holds one OkHttpClient and a main-thread Handler behind a singleton that is created on first
 * use. postAsync turns the map into a form body and queues the call on OkHttp's threads. Both the
 * failure and the body bytes are posted back through the Handler, so callbacks may touch views.
 */
package com.fenbelix.manhua.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private static OkHttpUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized stops two threads from creating two instances on first use.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtil();
        }
        return sInstance;
    }

    /**
     * Posts the params as a form; the callback runs on the main thread.
     */
    public void postAsync(String url, final OkHttpResultCallback callback, HashMap<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values go out as empty fields rather than reaching FormBody.add.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread, and only the bytes cross to the main
                // thread; the HTTP status is not checked, so any reply with a body goes to
                // onResponse.
                final byte[] bytes = response.body().bytes();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(bytes);
                    }
                });
            }
        });
    }
}
