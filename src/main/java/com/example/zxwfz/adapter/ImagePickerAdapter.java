/*
 * Backs a grid of picked images. Each string in mImages fills one cell, loaded by Glide. While
 * fewer than maxImgCount images are held, one extra cell shows the add drawable. setImages
 * replaces the whole list and redraws every cell. Clicks go to the single registered listener with
 * the image's index, or with IMAGE_ITEM_ADD for the add cell, so the caller decides what to open.
 */
package com.example.zxwfz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.zxwfz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片网格：每张图一格，不足 maxImgCount 张时末尾多一个添加格
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImageHolder> {

    /**
     * Position passed for the add cell; it is negative, so it can never match a real image index.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final int maxImgCount;
    /**
     * Own copy of the strings, so later changes to the caller's list only show after setImages is
     * called.
     */
    private final List<String> mImages = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<String> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        mImages.addAll(data);
    }

    public void setImages(List<String> data) {
        mImages.clear();
        mImages.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra count for the add cell while there is room. For example, 3 images with
        // maxImgCount 9 give 4 cells; at 9 images the add cell is gone.
        return mImages.size() < maxImgCount ? mImages.size() + 1 : mImages.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (100 * density)));
        int padding = (int) (4 * density);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // Clearing first stops an earlier load for this recycled view from landing in the new
        // cell.
        Glide.with(mContext).clear(imageView);
        final int clickPosition;
        if (position < mImages.size()) {
            Glide.with(mContext).load(mImages.get(position)).into(imageView);
            clickPosition = position;
        } else {
            imageView.setImageResource(R.drawable.selector_image_add);
            clickPosition = IMAGE_ITEM_ADD;
        }
        // listener is read at click time, so it may be set after the cells are bound.
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
