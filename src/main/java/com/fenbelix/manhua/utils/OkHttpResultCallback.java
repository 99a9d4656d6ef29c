package com.fenbelix.manhua.utils;

import okhttp3.Call;

/**
 * Result of OkHttpUtil.postAsync, delivered on the main thread.
 */
public interface OkHttpResultCallback {
    void onError(Call call, Exception e);

    void onResponse(byte[] bytes);
}
