/**
 * Stand-in for the cmcy medialib library (not served by any registry): the picker MediaSelector.jump
 * opens. Lists the videos and/or pictures (extra "media_type" 0 pictures, 1 videos, 2 both) on shared
 * storage (its top folder, and DCIM, Pictures, Movies with their subfolders), newest first. In single
 * mode a tap hands that path to the listener and closes; in multiple mode taps tick up to "max_count"
 * files and "确定" hands them over.
 */
package com.cmcy.medialib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cmcy.medialib.utils.MediaSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MediaPickerActivity extends Activity {
    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "m4v", "3gp", "3gpp", "mkv", "webm", "mov", "avi", "mpeg", "mpg");

    private final List<File> files = new ArrayList<>();
    private final List<String> chosen = new ArrayList<>();
    private int mediaType;
    private int maxCount;
    private boolean single;
    private BaseAdapter adapter;
    private int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaType = getIntent().getIntExtra(MediaSelector.EXTRA_MEDIA_TYPE, 2);
        maxCount = getIntent().getIntExtra(MediaSelector.EXTRA_MAX_COUNT, 1);
        single = getIntent().getIntExtra(MediaSelector.EXTRA_SELECT_MODE, 0) == 0;
        File root = Environment.getExternalStorageDirectory();
        scan(root, false);
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            scan(new File(root, dir), true);
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        thumbSize = (int) (64 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText(mediaType == 0 ? "选择图片" : mediaType == 1 ? "选择视频" : "选择图片或视频");
        title.setPadding(thumbSize / 4, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setVisibility(single ? View.GONE : View.VISIBLE);
        ok.setOnClickListener(v -> {
            if (chosen.isEmpty()) {
                Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
            } else {
                finishWith(chosen);
            }
        });
        bar.addView(ok);
        layout.addView(bar);
        TextView empty = new TextView(this);
        empty.setText("没有找到文件");
        empty.setGravity(Gravity.CENTER);
        layout.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ListView list = new ListView(this);
        adapter = new FileAdapter();
        list.setAdapter(adapter);
        list.setEmptyView(empty);
        list.setOnItemClickListener((parent, view, position, id) -> onTap(files.get(position).getPath()));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void scan(File dir, boolean deep) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                if (deep) {
                    scan(f, true);
                }
                continue;
            }
            String ext = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (mediaType != 1 && PICTURES.contains(ext) || mediaType != 0 && VIDEOS.contains(ext)) {
                files.add(f);
            }
        }
    }

    private void onTap(String path) {
        if (single) {
            finishWith(Collections.singletonList(path));
            return;
        }
        if (!chosen.remove(path)) {
            if (chosen.size() >= maxCount) {
                Toast.makeText(this, "最多只能选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            chosen.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void finishWith(List<String> paths) {
        MediaSelector.deliver(new ArrayList<>(paths));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            MediaSelector.deliver(null);
        }
        super.onDestroy();
    }

    /** A row: thumbnail, file name, and a tick in multiple mode. */
    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(MediaPickerActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView thumb = new ImageView(MediaPickerActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(thumbSize, thumbSize));
                TextView name = new TextView(MediaPickerActivity.this);
                name.setPadding(thumbSize / 4, 0, thumbSize / 4, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView mark = new TextView(MediaPickerActivity.this);
                mark.setPadding(0, 0, thumbSize / 4, 0);
                row.addView(mark);
            }
            File f = files.get(position);
            Glide.with(MediaPickerActivity.this).load(f).override(thumbSize, thumbSize).centerCrop().into((ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(f.getName());
            ((TextView) row.getChildAt(2)).setText(chosen.contains(f.getPath()) ? "✓" : "");
            return row;
        }
    }
}
