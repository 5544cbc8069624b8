/*
 * Read-only pager over image strings from the Intent that reuses PlusImageActivity's page adapter.
 * initView fills the pager, jumps to the start page and writes the counter. The page listener then
 * keeps the counter in step.
 */
package com.example.zxwfz.ui.activity.other;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.zxwfz.R;
import com.example.zxwfz.base.MyBaseActivity;
import com.example.zxwfz.utlis.MainConstant;
import com.radish.framelibrary.widget.HackyViewPager;

import java.util.List;

/**
 * 图片预览：从 POSITION 开始翻看 IMG_LIST 中的图片，标题显示 "n/总数"
 */
public class ImagePreActivity extends MyBaseActivity {

    @BindView(R.id.tv_actionBar_title)
    TextView tvActionBarTitle;
    @BindView(R.id.id_tv_title)
    TextView mTvTitle;
    @BindView(R.id.vp_main_preImage)
    HackyViewPager mMainPreImage;

    private List<String> imgList;
    private int position;

    @Override
    protected int initLayout() {
        return R.layout.activity_image_pre;
    }

    @Override
    protected void initBundle() {
        // IMG_LIST must be present, because a null list makes the adapter copy and the counter
        // throw. POSITION defaults to the first page.
        imgList = getIntent().getStringArrayListExtra(MainConstant.IMG_LIST);
        position = getIntent().getIntExtra(MainConstant.POSITION, 0);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        mMainPreImage.setAdapter(new PlusImageActivity.ImagePagerAdapter(imgList));
        mMainPreImage.setCurrentItem(position);
        showTitle(position);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mMainPreImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showTitle(index);
            }
        });
    }

    private void showTitle(int index) {
        // The counter is 1-based: index 0 of 5 images reads "1/5".
        mTvTitle.setText((index + 1) + "/" + imgList.size());
    }

    @OnClick(R.id.id_iv_return)
    public void onViewClicked() {
        finish();
    }
}
