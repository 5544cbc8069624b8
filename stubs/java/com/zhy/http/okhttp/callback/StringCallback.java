package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Stand-in for the zhy okhttputils library (not served by any registry): receives a response as text. */
public abstract class StringCallback {

    /**
     * okhttputils' StringCallback also offers onBefore, onAfter and inProgress, which this stub
     * lacks.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
