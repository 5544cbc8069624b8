package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/** Stand-in for the zhy okhttputils library (not served by any registry): the common parts of a request. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected int id;
    private final Headers.Builder headers = new Headers.Builder();

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T addHeader(String name, String value) {
        headers.add(name, value);
        return self();
    }

    public T id(int id) {
        this.id = id;
        return self();
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return self();
    }

    public abstract RequestCall build();

    /** A request builder with the url, headers and tag set. */
    protected Request.Builder request() {
        return new Request.Builder().url(url).headers(headers.build()).tag(tag);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
