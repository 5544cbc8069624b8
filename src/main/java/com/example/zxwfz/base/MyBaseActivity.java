/*
 * Binds ButterKnife fields and listeners whenever a layout is set through setContentView(int),
 * keeping the Unbinder. onDestroy releases them before the parent's teardown runs.
 */
package com.example.zxwfz.base;

import com.radish.framelibrary.base.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 绑定界面的 ButterKnife 视图（*_ViewBinding），销毁时解绑
 */
public abstract class MyBaseActivity extends BaseActivity {

    private Unbinder unbinder;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
