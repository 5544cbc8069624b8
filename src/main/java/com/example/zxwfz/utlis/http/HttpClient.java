/*
 * Sends form-encoded POSTs through one shared instance; the call is queued, and this method
 * returns before the request is made.
 */
package com.example.zxwfz.utlis.http;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 表单 POST，使用与 OkHttpUtils 相同的 OkHttpClient；回调在后台线程
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void post(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are left out of the form, while an empty string is still
            // sent as an empty field.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }
}
