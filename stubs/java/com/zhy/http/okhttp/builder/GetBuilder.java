package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/** Stand-in for the zhy okhttputils library (not served by any registry): a GET, params go into the query. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return new RequestCall(request().url(query.build()).get().build(), id);
    }
}
