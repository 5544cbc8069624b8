/*
 * Signs a user in by posting a password grant to the token endpoint and then handles the server's
 * answer asynchronously. When a token comes back it stores both tokens in JGApplication, saves the
 * credentials with SPUtils and posts LoginInBus(1). It then calls setInfo to cache the profile and
 * report device details, and closes or opens screens according to the caller's where code. An
 * empty token clears the stored user data and either posts the same event or toasts the server's
 * error text. The static type field carries the where code from login into the response handler
 * and goMain.
 */
package com.example.zxwfz.utlis;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.example.zxwfz.MainActivity;
import com.example.zxwfz.bus.LoginInBus;
import com.example.zxwfz.config.AccessRecord;
import com.example.zxwfz.config.InterfaceUrl;
import com.example.zxwfz.config.JGApplication;
import com.example.zxwfz.config.PushFactory;
import com.example.zxwfz.entity.ErrorBean;
import com.example.zxwfz.entity.user.LoginBean;
import com.example.zxwfz.entity.user.UserDetailsBean;
import com.example.zxwfz.ui.activity.user.LoginActivity;
import com.example.zxwfz.utlis.http.HttpClient;
import com.radish.framelibrary.utils.ActivityCollector;
import com.radish.framelibrary.utils.LogUtils;
import com.radish.framelibrary.utils.PackageUtils;
import com.radish.framelibrary.utils.SPUtils;
import com.radish.framelibrary.utils.StringUtils;
import com.radish.framelibrary.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LogInUtils {

    /**
     * Where code of the most recent login call. The response handler and goMain read it later, so
     * a second login made before the first one answers replaces it.
     */
    private static int type;

    /**
     * @param context  上下文参数
     * @param username 用户名
     * @param password 密码
     * @param where    登录后执行内容
     */
    public static void login(final Activity context, String username, String password, int where) {
        // Saved before the request goes out because the response is handled in a callback after
        // login has already returned.
        type = where;
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "pwd_type");
        params.put("username", username);
        params.put("password", password);
        LogUtils.i(InterfaceUrl.getInterfaceUrl("/oauth/token"));
        HttpClient.getInstance().post(InterfaceUrl.getInterfaceUrl("/oauth/token"), params, new Callback() {
            // Transport failure with no response at all. This reads the captured where parameter,
            // not the static field. Only code 1 reacts, by opening MainActivity and finishing the
            // caller; other codes only log.
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i(e.toString());
                if (where == 1) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                    context.finish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so this one string is parsed twice below: as
                // LoginBean here and as ErrorBean on failure.
                String json = response.body().string();
                LoginBean infoBean = JSON.parseObject(json, LoginBean.class);
                // Success is judged only by a non-empty access_token in the parsed body; the HTTP
                // status code is never consulted.
                if (StringUtils.isEmpty(infoBean.getAccess_token())) {
                    //登录失败，清空用户数据
                    SPUtils.clear(context);
                    // Where code 1 shows no toast. It posts LoginInBus(1) instead, the same event
                    // value sent on success.
                    if (type == 1) {
                        EventBus.getDefault().post(new LoginInBus(1));
                        return;
                    } else {
                        // Other codes re-parse the body as ErrorBean and toast its
                        // error_description. runOnUiThread keeps the toast on the main thread
                        // whichever thread runs this callback.
                        ErrorBean errorBean = JSON.parseObject(json, ErrorBean.class);
                        context.runOnUiThread(() -> ToastUtil.showShort(context, errorBean.getError_description()));
                    }
                } else {
                    // Tokens go into JGApplication first because setInfo reads the access token
                    // from there for its Authorization headers.
                    JGApplication.setRefresh_token(infoBean.getRefresh_token());
                    JGApplication.setAccess_token(infoBean.getAccess_token());
                    SPUtils.put(context, "username", username);
                    SPUtils.put(context, "password", password);
                    EventBus.getDefault().post(new LoginInBus(1));
                    setInfo(context);
                    // Navigation by where code. 0 closes the caller. 3 also closes the
                    // LoginActivity tracked by ActivityCollector, and throws NullPointerException
                    // if none is registered. 4 opens MainActivity and closes the caller. Any other
                    // code, such as 1, leaves screens as they are.
                    switch (type) {
                        case 0:
                            context.finish();
                            break;
                        case 3:
                            context.finish();
                            Objects.requireNonNull(ActivityCollector.getActivity(LoginActivity.class)).finish();
                            break;
                        case 4:
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                            context.finish();
                            break;
                    }
                    PushFactory.bindAccount(username);
                }
            }
        });
    }


    /**
     * Fires two independent requests with no ordering between their replies. One is a profile
     * fetch whose fields are cached; the other is a device-info report whose reply is only logged.
     * Each attaches the access token only when one is set.
     */
    private static void setInfo(Activity context) {
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post();
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            postFormBuilder.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        postFormBuilder.url(InterfaceUrl.getInterfaceUrl("/user/userInfo/get"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserDetailsBean umInfoModel = JSON.parseObject(response, UserDetailsBean.class);
                        try {
                            // Only code "000" counts as success; any other code leaves the
                            // previously cached profile values as they were.
                            if ("000".equals(umInfoModel.getCode())) {
                                UserDetailsBean.DataBean ownerNew = umInfoModel.getData();
                                // The whole response is kept in JGApplication, and each field is
                                // also written to SPUtils under its own key so other code can read
                                // it by name.
                                JGApplication.setUserTypeBean(umInfoModel);
                                SPUtils.put(context, "name", ownerNew.getName());
                                SPUtils.put(context, "avatarUrl", ownerNew.getAvatarUrl());
                                SPUtils.put(context, "district", ownerNew.getDistrict());
                                SPUtils.put(context, "phone", ownerNew.getPhone());
                                SPUtils.put(context, "companyName", ownerNew.getCompanyName());
                                SPUtils.put(context, "userType", ownerNew.getUserType());
                                SPUtils.put(context, "demandInfo", ownerNew.getDemandInfo());
                                SPUtils.put(context, "supplyInfo", ownerNew.getSupplyInfo());
                                SPUtils.put(context, "role", ownerNew.getRole());
                                SPUtils.put(context, "userId", ownerNew.getUserId());
                                SPUtils.put(context, "isPublish", ownerNew.isPublish());
                                SPUtils.put(context, "hxUserName", ownerNew.getHxUserName());
                                SPUtils.put(context, "hxPassword", ownerNew.getHxPassword());
                                SPUtils.put(context, "jgSendStatus", ownerNew.getJgSendStatus());
                                SPUtils.put(context, "personalizedRecommendationStatus", ownerNew.getPersonalizedRecommendationStatus());
                                // The recommendation status also drives push do-not-disturb: false
                                // calls closeDoNotDisturbMode, and true calls setDoNotDisturb.
                                if (!umInfoModel.getData().getPersonalizedRecommendationStatus()) {
                                    //关闭免打扰模式
                                    PushFactory.closeDoNotDisturbMode();
                                } else {
                                    //开启免打扰模式
                                    PushFactory.setDoNotDisturb();
                                }
                            }
                        } catch (Exception e) {
                            // An exception while reading the profile, such as a null data object,
                            // is printed and skips the remaining caching steps.
                            e.printStackTrace();
                        }
                    }
                });


        // Device details for the login report: AccessRecord supplies the model, network type and
        // system version, and Build.VERSION.RELEASE supplies the OS release.
        HashMap<String, String> params = new HashMap<>();
        params.put("appVersion", PackageUtils.getVersionName(context));
        params.put("mobilePlate", AccessRecord.phonemodel);
        params.put("mobileSystem", Build.VERSION.RELEASE);
        params.put("netType", AccessRecord.networkType);
        params.put("systemVersion", AccessRecord.systemVersion);
        LogUtils.i(params.toString());
        PostFormBuilder paramsBuilder = OkHttpUtils
                .post();
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            paramsBuilder.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        paramsBuilder.url(InterfaceUrl.getInterfaceUrl("/login/getLogin"))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(response);
                    }
                });
    }


    /**
     * Opens LoginActivity with isFirstStart set and finishes the caller, unless the stored where
     * code is 0 or 4.
     */
    private static void goMain(final Activity context) {
        if (type != 0 && type != 4) {
            Intent intent_main = new Intent(context, LoginActivity.class);
            intent_main.putExtra("isFirstStart", true);
            context.startActivity(intent_main);
            context.finish();
        }
    }

}
