/*
 * Reads its two extras directly in the title and view hooks, not in initBundle. The title's back
 * icon finishes the screen, and the page loads once in initView.
 */
package com.example.zxwfz.ui.activity.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.zxwfz.R;
import com.example.zxwfz.view.TitleBuilderView;
import com.radish.framelibrary.base.BaseActivity;

/**
 * 网页界面：标题取自 "name"，在本界面打开 "url"
 */
public class MyWebActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_my_web;
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected void initTitle() {
        // A missing "name" extra leaves the title text null.
        new TitleBuilderView(this).setLeftImageRes(R.mipmap.icon_back)
                .setMiddleTitleText(getIntent().getStringExtra("name"))
                .setLeftTextOrImageListener(v -> finish());
    }

    @Override
    protected void initView() {
        // No WebSettings are changed, so the WebView keeps its defaults, with JavaScript off.
        WebView webView = findView(R.id.id_web_view);
        // Links open inside this screen instead of handing off to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
