/*
 * Home screen built on the framework's BaseActivity hooks. The layout hook supplies activity_main,
 * the title hook shows the app name, and the listener hook wires four buttons to their screens
 * through open. Opening another screen never finishes this one, so it stays underneath.
 */
package com.example.zxwfz;

import android.app.Activity;
import android.content.Intent;

import com.example.zxwfz.ui.activity.circle.CircleReleaseActivity;
import com.example.zxwfz.ui.activity.equipment.EquipmentSupplyDemandReleaseActivity;
import com.example.zxwfz.ui.activity.supply.SupplyDemandReleaseActivity;
import com.example.zxwfz.ui.activity.user.LoginActivity;
import com.example.zxwfz.view.TitleBuilderView;
import com.radish.framelibrary.base.BaseActivity;

/**
 * 首页：登录和各发布界面的入口
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected void initTitle() {
        new TitleBuilderView(this).setMiddleTitleText(getString(R.string.app_name));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        open(R.id.id_btn_login, LoginActivity.class);
        open(R.id.id_btn_supply, SupplyDemandReleaseActivity.class);
        open(R.id.id_btn_equipment, EquipmentSupplyDemandReleaseActivity.class);
        open(R.id.id_btn_circle, CircleReleaseActivity.class);
    }

    /**
     * The lambda captures screen, so each button keeps its own target class, and every tap starts
     * a new instance of it.
     */
    private void open(int buttonId, Class<? extends Activity> screen) {
        findView(buttonId).setOnClickListener(v -> startActivity(new Intent(mActivity, screen)));
    }
}
