/*
 * Login screen: reads the user name and password, refuses the attempt with a toast if either is
 * empty, and otherwise hands both to LogInUtils.login. The title bar's back icon finishes the
 * screen.
 */
package com.example.zxwfz.ui.activity.user;

import android.widget.EditText;

import com.example.zxwfz.R;
import com.example.zxwfz.utlis.LogInUtils;
import com.example.zxwfz.view.TitleBuilderView;
import com.radish.framelibrary.base.BaseActivity;
import com.radish.framelibrary.utils.StringUtils;
import com.radish.framelibrary.utils.ToastUtil;

/**
 * 登录界面：用户名和密码，登录成功后 LogInUtils 关闭本界面
 */
public class LoginActivity extends BaseActivity {

    private EditText mEtUsername;
    private EditText mEtPassword;

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected void initTitle() {
        // TitleBuilderView looks up the title bar ids in this activity's content, so the
        // activity_login layout must include that bar.
        new TitleBuilderView(this).setLeftImageRes(R.mipmap.icon_back)
                .setMiddleTitleText("登录")
                .setLeftTextOrImageListener(v -> finish());
    }

    @Override
    protected void initView() {
        mEtUsername = findView(R.id.id_et_username);
        mEtPassword = findView(R.id.id_et_password);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        findView(R.id.id_btn_login).setOnClickListener(v -> {
            // Only the name is trimmed; the password is sent exactly as typed, spaces included.
            String name = mEtUsername.getText().toString().trim();
            String password = mEtPassword.getText().toString();
            // A name made only of spaces is empty after trim and is refused here, before any login
            // call.
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(password)) {
                ToastUtil.showShort(mActivity, "请输入用户名和密码");
                return;
            }
            LogInUtils.login(this, name, password, 0);
        });
    }
}
