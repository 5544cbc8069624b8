/*
 * Startup screen that gates the app behind the user agreement and then routes to the next screen.
 * It first fetches the system config, which needs the network. setBootSpring then compares the
 * config's privacy-agreement code with the one stored locally, and with the stored acceptance
 * flag. If either differs, agreement dialogs are shown; accepting leads to startApp. startApp
 * initialises the app, records device parameters and requests random ads. The ad result decides,
 * through isCheckAd and content, whether loginIn or the LoginInBus event opens the ad screen or
 * MainActivity.
 */
package com.example.zxwfz.ui.activity.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.example.zxwfz.MainActivity;
import com.example.zxwfz.R;
import com.example.zxwfz.bus.LoginInBus;
import com.example.zxwfz.config.AccessRecord;
import com.example.zxwfz.config.InterfaceUrl;
import com.example.zxwfz.config.JGApplication;
import com.example.zxwfz.entity.ConfigSystem;
import com.example.zxwfz.entity.advertisement.AdvertisementBean;
import com.example.zxwfz.entity.advertisement.RandomAdvertisementListBean;
import com.example.zxwfz.utlis.GetNetype;
import com.example.zxwfz.utlis.LogInUtils;
import com.example.zxwfz.utlis.SharedPreferencesHelper;
import com.example.zxwfz.view.dialog.MyDialog;
import com.permissionx.guolindev.PermissionX;
import com.radish.framelibrary.base.BaseActivity;
import com.radish.framelibrary.base.BaseApplication;
import com.radish.framelibrary.utils.LogUtils;
import com.radish.framelibrary.utils.NetUtils;
import com.radish.framelibrary.utils.SPUtils;
import com.radish.framelibrary.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


@SuppressLint("NewApi")
public class WelcomeActivity extends BaseActivity {

    View mWelcomeBg;
    private final boolean access = false;
    private String mNeverNotify;
    /**
     * Ad list from the last successful ad request; read when isCheckAd is "1".
     */
    private List<AdvertisementBean> content;
    /**
     * "1" sends the user to the ad screen after startup; an empty string goes straight to
     * MainActivity.
     */
    private String isCheckAd = "";
    private boolean checkAd = false;
    /**
     * Becomes true as soon as a config request is sent, and is never reset, so a tap on the
     * background retries at most until one request goes out.
     */
    private boolean configSystemGet = false;

    @Override
    protected int initLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        // Starts the whole boot chain; every later step follows from this request's callbacks.
        getConfigSystem();
        mWelcomeBg = findView(R.id.id_welcome_bg);
        mWelcomeBg.setOnClickListener(view -> {
            if (!configSystemGet) {
                getConfigSystem();
            }
        });

    }


    @Override
    protected void initData() {


    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initTitle() {

    }



    private void setBootSpring() {
        ConfigSystem configSystem = JGApplication.getConfigSystem();
        // Defaults to 0 when no code has ever been stored.
        int privacyAgreementCode = SPUtils.get(mActivity, "privacyAgreementCode", 0);
        // The new code is saved, but the comparison below still uses the old local value. So a
        // changed code shows the dialog once. Example: stored 2, server 3 stores 3, the check
        // fails and the dialog shows; on the next launch 3 equals 3.
        if (configSystem != null && configSystem.getData().getPrivacyAgreementCode() != privacyAgreementCode) {
            SPUtils.put(mActivity, "privacyAgreementCode", configSystem.getData().getPrivacyAgreementCode());
        }

        // When the config request failed and no config was ever set, configSystem is null here.
        if (SharedPreferencesHelper.getRegistrationID() && configSystem != null && configSystem.getData().getPrivacyAgreementCode() == privacyAgreementCode) {
            startApp();
        } else {
            // Clears the acceptance flag so an earlier acceptance no longer counts until the user
            // accepts again.
            SharedPreferencesHelper.saveRegistrationId(false);

            showTipsDialog();
        }
    }

    //用户协议和隐私政策对话框
    @SuppressLint({"NewApi", "ResourceAsColor"})
    private void showTipsDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_show_protocol, null);
        MyDialog dialog = new MyDialog(WelcomeActivity.this, 0, 0, view, R.style.DialogTheme);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        TextView tv_neg = view.findViewById(R.id.btn_neg);
        TextView tv_pos = view.findViewById(R.id.btn_pos);
        // Accepting records the flag and continues to startApp via permissionOkDialog.
        tv_pos.setOnClickListener(v -> {
            SharedPreferencesHelper.saveRegistrationId(true);
            dialog.dismiss();
            permissionOkDialog();
        });
        // Declining does not exit yet; it opens a second dialog that asks again.
        tv_neg.setOnClickListener(v -> {
            showOKPrivacyDialog();
            dialog.dismiss();
        });
        String str = "你可通过阅读完整版《用户服务协议》和《隐私政策》了解全部的条款内容。";
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Indices match the text: characters 9 to 16 are the first bracketed title and 18 to 23
        // the second. Changing the text means changing these offsets.
        builder.setSpan(new TextAgreementClick(mActivity), 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextPrivacyClick(WelcomeActivity.this), 18, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped link from flashing a background colour.
        tvMsg.setHighlightColor(getResources().getColor(R.color.transparent));
        tvMsg.setText(builder);

        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * 用户或者隐私政策对话框
     */
    private void showOKPrivacyDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_show_protocol1, null);
        MyDialog dialog = new MyDialog(WelcomeActivity.this, 0, 0, view, R.style.DialogTheme);
        TextView tv_neg = view.findViewById(R.id.btn_neg);
        TextView tv_pos = view.findViewById(R.id.btn_pos);
        // Same acceptance path as the first dialog's positive button.
        tv_pos.setOnClickListener(v -> {
            SharedPreferencesHelper.saveRegistrationId(true);
            dialog.dismiss();
            permissionOkDialog();
        });
        // A second refusal closes the activity, which ends startup without entering the app.
        tv_neg.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Marks acceptance and continues straight to startApp; no permission request happens on this
     * path.
     */
    private void permissionOkDialog() {
        SharedPreferencesHelper.saveRegistrationId(true);
        startApp();
    }


    @SuppressLint("CheckResult")
    private void permission() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // startApp runs whatever the result; the granted and denied lists are not checked.
        PermissionX.init(this)
                .permissions(permissionList)
                .request((allGranted, grantedList, deniedList) -> {

                    startApp();

                });


    }

    private void startApp() {
        JGApplication.getInstance().init();


        // The flag is cleared on first use, so later launches take the else branch. Both branches
        // end in getParameter and then checkUpdate.
        if (SharedPreferencesHelper.getPowerPermission()) {///是否显示权限弹窗
            SharedPreferencesHelper.savePowerPermission(false);
            getPermissions();
        } else {
            getParameter();
            checkUpdate();
        }
    }


    /**
     * With no network, a toast is shown and nothing else happens. A tap on the background view
     * calls this again as a retry, until a request has been sent.
     */
    private void getConfigSystem() {
        //没有连接网络
        if (!NetUtils.isNetAvailable(BaseApplication.getInstance())) {
            try {
                ToastUtil.showLong(BaseApplication.getInstance(), "网络不可用，请检查网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        configSystemGet = true;
        // Both callbacks continue to setBootSpring, so a failed request still reaches the
        // agreement check with whatever config was set before.
        OkHttpUtils.get().url(InterfaceUrl.getInterfaceUrl("/config/system/get")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("开机系统配置" + e.getMessage());
                setBootSpring();

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(response);
                ConfigSystem configSystem = JSON.parseObject(response, ConfigSystem.class);
                // Only code "000" replaces the stored config; any other code keeps the previous
                // one, which may be null.
                if ("000".equals(configSystem.getCode())) {
                    JGApplication.setConfigSystem(configSystem);
                }
                setBootSpring();
            }
        });
    }

    private void isCheckAd() {
        Map<String, String> paramsMap = new HashMap<>();
        // Sent as query parameters of the GET request.
        paramsMap.put("adPosition", "8");
        paramsMap.put("size", "3");

        OkHttpUtils.get().url(InterfaceUrl.getInterfaceUrl("/ad/getRandomAd")).params(paramsMap).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("广告列表" + e.toString());
                checkAd = true;
                // On failure the flow still moves on to login, leaving isCheckAd unchanged.
                loginIn();

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.i("广告列表" + response);

                    RandomAdvertisementListBean datas = JSON.parseObject(response, RandomAdvertisementListBean.class);
                    if ("000".equals(datas.getCode())) {
                        content = datas.getData();
                        if (content != null && content.size() > 0) {
                            // Any non-empty list enables the ad screen unless the blocking rule
                            // below turns it off.
                            isCheckAd = "1";
                            // Blocking applies only when the server switch and the stored
                            // "ActivePosition" flag are both set. The ad then shows only if more
                            // days than adBlockDays have passed since "ActiveTime".
                            if (JGApplication.getConfigSystem() != null && JGApplication.getConfigSystem().getData().getAdBlockSwitch() && SharedPreferencesHelper.getBannerView("ActivePosition")) {
                                long Time = SharedPreferencesHelper.getBannerViewTime("ActiveTime");
                                long currentTime = System.currentTimeMillis();
                                long timeDifferenceMillis = currentTime - Time;
// 将时间差转换为天数
                                float timeDifferenceDays = (float) timeDifferenceMillis / 1000 / 60 / 60 / 24;
                                // Example: adBlockDays 0 becomes 3. Then 4.2 days elapsed gives
                                // "1", while 2 days gives "" and skips the ad.
                                int adBlockDays  = JGApplication.getConfigSystem().getData().getAdBlockDays();
                                if(adBlockDays == 0){adBlockDays = 3;}
                                if (timeDifferenceDays > adBlockDays) {
                                    isCheckAd = "1";
                                }else {
                                    isCheckAd = "";
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse or data error falls through to loginIn with whatever isCheckAd holds
                    // at that point.
                    e.printStackTrace();
                }
                loginIn();
            }
        });
    }

    private void getPermissions() {
        getParameter();
        checkUpdate();
    }


    private void checkUpdate() {

        LogUtils.i("checkUpdate");

        isCheckAd();

    }

    //APP参数设置
    private void getParameter() {
        // Device details go into static AccessRecord fields for later requests.
        AccessRecord.networkType = GetNetype.getNetype(this); //获得网络类型
        AccessRecord.systemVersion = Build.VERSION.SDK_INT + "";
        AccessRecord.phonemodel = Build.BRAND + Build.MODEL;
    }


    private void loginIn() {

        String password = SPUtils.get(this, "password", "");
        String username = SPUtils.get(this, "username", "");
        // Both stored credentials must be non-empty to log in. Navigation then waits for the
        // LoginInBus event handled in Event rather than happening here.
        if (!"".equals(password) && !"".equals(username)) {
            LogInUtils.login(this, username, password, 1);
            return;
        } else {
            if ("1".equals(isCheckAd)) {
                ArrayList<AdvertisementBean> list = new ArrayList<>();
                // Copied into an ArrayList so the list has a concrete type that Intent.putExtra
                // accepts.
                list.addAll(content);
                startActivity(new Intent(this, ActiveAdActivity.class).putExtra("content", list));
                finish();
                return;
            } else {
                try {
                    // Pauses the calling thread for 500 ms before opening the main screen.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginInBus bus) {
        if (bus != null) {
            if (bus.getLogin() == 1) {
                if ("1".equals(isCheckAd)) {
                    ArrayList<AdvertisementBean> list = new ArrayList<>();
                    list.addAll(content);
                    startActivity(new Intent(this, ActiveAdActivity.class).putExtra("content", list));
                    finish();
                    return;
                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
        }
    }


    /**
     * 协议活动方法
     */
    private class TextAgreementClick extends ClickableSpan {
        /**
         * Shadows the outer activity's field of the same name; used only as the Intent's context.
         */
        Activity mActivity;

        public TextAgreementClick(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The default link style is applied first, then the colour and underline are
            // overridden.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FE6735"));//设置协议链接颜色
            ds.setUnderlineText(false); //设置协议无下划线
        }

        @Override
        public void onClick(@NonNull View widget) {
            startActivity(new Intent(mActivity, MyWebActivity.class).putExtra("name", "用户服务协议").putExtra("url", "https://api.newsapp.example/service//userConsentTerms.html"));
        }
    }

    /**
     * 隐私政策活动方法
     */
    private class TextPrivacyClick extends ClickableSpan {
        Activity mActivity;

        public TextPrivacyClick(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FE6735"));//设置协议链接颜色
            ds.setUnderlineText(false);//设置协议无下划线
        }

        @Override
        public void onClick(@NonNull View widget) {
            startActivity(new Intent(mActivity, MyWebActivity.class).putExtra("name", "隐私政策").putExtra("url", "https://api.newsapp.example/service//privacyPolicy.html"));
        }
    }


}
