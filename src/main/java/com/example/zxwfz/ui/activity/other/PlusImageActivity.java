/*
 * Holds the picked list in imgList and the current page in position. The page listener updates
 * position. Delete removes that entry and rebuilds the pager through showPictures, which uses a
 * fresh adapter copy. Deleting the last image, pressing back or tapping the title icon all call
 * back, which returns the current list and finishes.
 */
package com.example.zxwfz.ui.activity.other;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.zxwfz.R;
import com.example.zxwfz.utlis.MainConstant;
import com.example.zxwfz.view.TitleBuilderView;
import com.radish.framelibrary.base.BaseActivity;
import com.radish.framelibrary.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看已选图片：左右翻页，可删除当前图片；离开时把剩下的图片列表交回（RESULT_CODE_VIEW_IMG）
 */
public class PlusImageActivity extends BaseActivity {

    private HackyViewPager mViewPager;
    private TitleBuilderView titleBuilder;
    /**
     * The list from the Intent; delete edits it in place, and back returns it.
     */
    private ArrayList<String> imgList;
    private int position;

    @Override
    protected int initLayout() {
        return R.layout.activity_plus_image;
    }

    @Override
    protected void initBundle() {
        imgList = getIntent().getStringArrayListExtra(MainConstant.IMG_LIST);
        position = getIntent().getIntExtra(MainConstant.POSITION, 0);
    }

    @Override
    protected void initTitle() {
        titleBuilder = new TitleBuilderView(this).setLeftImageRes(R.mipmap.icon_back)
                .setLeftTextOrImageListener(v -> back());
    }

    @Override
    protected void initView() {
        mViewPager = findView(R.id.id_vp_plus_image);
        showPictures();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Keeps position in step with swipes, so delete removes the page that is being
                // shown.
                position = index;
                titleBuilder.setMiddleTitleText((position + 1) + "/" + imgList.size());
            }
        });
        findView(R.id.id_btn_delete).setOnClickListener(v -> {
            imgList.remove(position);
            if (imgList.isEmpty()) {
                back();
            } else {
                // Clamps the index only when the last page was removed. For example, deleting
                // index 2 of 3 leaves 2 images and moves to index 1, while deleting index 0 keeps
                // index 0, which now shows the next image.
                position = Math.min(position, imgList.size() - 1);
                showPictures();
            }
        });
    }

    private void showPictures() {
        // A new adapter is set rather than notifying the old one, because the old adapter's copied
        // list would not see the removal.
        mViewPager.setAdapter(new ImagePagerAdapter(imgList));
        mViewPager.setCurrentItem(position);
        // Needed here because moving to page 0 right after setAdapter fires no page-selected
        // callback.
        titleBuilder.setMiddleTitleText((position + 1) + "/" + imgList.size());
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(MainConstant.IMG_LIST, imgList);
        // The result code is custom rather than RESULT_OK, so the caller must check for
        // RESULT_CODE_VIEW_IMG.
        setResult(MainConstant.RESULT_CODE_VIEW_IMG, intent);
        finish();
    }

    /**
     * One full-size picture per page, local paths and URLs alike (also used by ImagePreActivity).
     */
    static class ImagePagerAdapter extends PagerAdapter {
        private final List<String> list;

        ImagePagerAdapter(List<String> list) {
            // A copy: a deletion must not change the pages behind the pager's back.
            this.list = new ArrayList<>(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so the view and the object are the same
            // instance.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            Glide.with(container.getContext()).load(list.get(position)).into(imageView);
            // Glide starts loading before the view is attached, and the view is then added to fill
            // the pager.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
