/*
 * Application subclass that holds session state in statics and sets up networking at process
 * start. onCreate stores itself in context and installs one OkHttpClient into OkHttpUtils. Tokens,
 * the configuration object and the user details sit in static fields behind plain setters, so
 * every caller shares one copy for the life of the process. Push starts only when init is called.
 */
package com.example.zxwfz.config;

import android.content.Context;

import com.example.zxwfz.entity.ConfigSystem;
import com.example.zxwfz.entity.user.UserDetailsBean;
import com.radish.framelibrary.base.BaseApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class JGApplication extends BaseApplication {

    /**
     * Set in onCreate. PushFactory reads it, so push calls need the application to have been
     * created first.
     */
    public static Context context;
    private static String access_token;
    private static String refresh_token;
    private static ConfigSystem configSystem;
    private static UserDetailsBean userTypeBean;

    public static JGApplication getInstance() {
        return (JGApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The one client shared by OkHttpUtils and HttpClient. When the system property
        // "zxwfz.server" is set at request time, every request goes to that address instead,
        // keeping its path and query.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String server = System.getProperty("zxwfz.server");
                    if (server != null && !server.isEmpty()) {
                        HttpUrl target = HttpUrl.get(server);
                        // Only scheme, host and port come from the property; any path in the
                        // property value is ignored. HttpUrl.get throws IllegalArgumentException
                        // on a malformed value, and that exception escapes this interceptor.
                        HttpUrl url = request.url().newBuilder()
                                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        OkHttpUtils.initClient(client);
    }

    /**
     * 用户同意协议后调用：启动推送
     */
    public void init() {
        PushFactory.init(this);
    }

    public static String getAccess_token() {
        return access_token;
    }

    public static void setAccess_token(String token) {
        access_token = token;
    }

    public static String getRefresh_token() {
        return refresh_token;
    }

    public static void setRefresh_token(String token) {
        refresh_token = token;
    }

    public static ConfigSystem getConfigSystem() {
        return configSystem;
    }

    public static void setConfigSystem(ConfigSystem system) {
        configSystem = system;
    }

    public static void setUserTypeBean(UserDetailsBean bean) {
        userTypeBean = bean;
    }
}
