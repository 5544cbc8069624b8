package com.radish.framelibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.radish.framelibrary.utils.ActivityCollector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Stand-in for the radish framelibrary (not served by any registry): the base screen. Sets the layout, runs the
 * init steps in order, keeps ActivityCollector, and registers screens with @Subscribe methods on EventBus.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Activity mActivity;
    private boolean registered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ActivityCollector.addActivity(this);
        setContentView(initLayout());
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
            registered = true;
        }
        initBundle();
        initTitle();
        initView();
        initData();
        initListener();
    }

    private boolean hasSubscriber() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected abstract int initLayout();

    protected abstract void initBundle();

    protected abstract void initTitle();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
