/*
 * The framework must call initBundle before initTitle and initView, because both read ad. The
 * title's back icon, the skip button and the system back key all go through leave.
 */
package com.example.zxwfz.ui.activity.other;

import android.content.Intent;
import android.widget.ImageView;

import com.example.zxwfz.MainActivity;
import com.example.zxwfz.R;
import com.example.zxwfz.entity.advertisement.AdvertisementBean;
import com.example.zxwfz.utlis.SharedPreferencesHelper;
import com.example.zxwfz.view.TitleBuilderView;
import com.radish.framelibrary.base.BaseActivity;
import com.radish.framelibrary.utils.imageloader.ImageLoaderManager;

import java.util.List;

/**
 * 开屏广告：显示 "content" 中的第一条广告，跳过或返回后进入首页
 */
public class ActiveAdActivity extends BaseActivity {

    private AdvertisementBean ad;

    @Override
    protected int initLayout() {
        return R.layout.activity_active_ad;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initBundle() {
        List<AdvertisementBean> content = (List<AdvertisementBean>) getIntent().getSerializableExtra("content");
        // Requires a non-empty list. A missing extra throws NullPointerException and an empty list
        // throws IndexOutOfBoundsException.
        ad = content.get(0);
    }

    @Override
    protected void initTitle() {
        new TitleBuilderView(this).setLeftImageRes(R.mipmap.icon_back)
                .setMiddleTitleText(ad.getTitle())
                .setLeftTextOrImageListener(v -> leave());
    }

    @Override
    protected void initView() {
        ImageView imageView = findView(R.id.id_iv_ad);
        ImageLoaderManager.loadImage(mActivity, ad.getPic(), imageView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        findView(R.id.id_btn_skip).setOnClickListener(v -> leave());
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    /**
     * Records that the ad was shown, and when, for WelcomeActivity's ad-block check, then goes on
     * to the main screen.
     */
    private void leave() {
        // Stops a second call from saving again and opening MainActivity twice, for example when
        // skip is tapped and then back is pressed before finish completes.
        if (isFinishing()) {
            return;
        }
        SharedPreferencesHelper.saveBannerView("ActivePosition", true);
        // Time in epoch milliseconds, saved alongside the shown flag.
        SharedPreferencesHelper.saveBannerViewTime("ActiveTime", System.currentTimeMillis());
        startActivity(new Intent(mActivity, MainActivity.class));
        finish();
    }
}
