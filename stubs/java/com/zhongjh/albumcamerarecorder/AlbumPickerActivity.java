/**
 * Stand-in for the zhongjh AlbumCameraRecorder library (not served by any registry): the album screen.
 * Lists the pictures and videos on shared storage (its top folder, and DCIM, Pictures, Movies with their
 * subfolders), newest first, that the current GlobalSetting accepts; a tap ticks or unticks a file within
 * the limits; "确定" returns RESULT_OK with MultiMediaSetting.EXTRA_RESULT_SELECTION_LOCAL_FILE.
 */
package com.zhongjh.albumcamerarecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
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

import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.enums.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumPickerActivity extends Activity {
    private GlobalSetting setting;
    private final List<LocalFile> files = new ArrayList<>();
    private final ArrayList<LocalFile> chosen = new ArrayList<>();
    private TextView titleView;
    private BaseAdapter adapter;
    private int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setting = GlobalSetting.getCurrent();
        if (setting == null) {
            finish();
            return;
        }
        File root = Environment.getExternalStorageDirectory();
        scan(root, false);
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            scan(new File(root, dir), true);
        }
        Collections.sort(files, (a, b) -> Long.compare(new File(b.getPath()).lastModified(), new File(a.getPath()).lastModified()));
        thumbSize = (int) (64 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(this);
        titleView.setPadding(thumbSize / 4, 0, 0, 0);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(MultiMediaSetting.EXTRA_RESULT_SELECTION_LOCAL_FILE, new ArrayList<LocalFile>(chosen)));
            finish();
        });
        bar.addView(ok);
        layout.addView(bar);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片或视频");
        empty.setGravity(Gravity.CENTER);
        layout.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ListView list = new ListView(this);
        adapter = new FileAdapter();
        list.setAdapter(adapter);
        list.setEmptyView(empty);
        list.setOnItemClickListener((parent, view, position, id) -> toggle(files.get(position)));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        refresh();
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
            MimeType type = MimeType.of(f.getName());
            if (type == null) {
                continue;
            }
            int width = 0;
            int height = 0;
            if (!type.isVideo()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(f.getPath(), options);
                width = Math.max(options.outWidth, 0);
                height = Math.max(options.outHeight, 0);
            }
            LocalFile file = new LocalFile(f.getPath(), type.getMimeTypeName(), f.length(), width, height);
            if (setting.accepts(this, file)) {
                files.add(file);
            }
        }
    }

    private void toggle(LocalFile file) {
        if (!chosen.remove(file)) {
            boolean video = file.isVideo();
            String kind = video ? "视频" : "图片";
            int sameKind = 0;
            for (LocalFile f : chosen) {
                if (f.isVideo() == video) {
                    sameKind++;
                }
            }
            int left = setting.remaining(video);
            if (setting.getAlbumSetting().isMediaTypeExclusive() && sameKind < chosen.size()) {
                Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
                return;
            } else if (sameKind >= left) {
                Toast.makeText(this, "最多只能选择" + Math.max(left, 0) + "个" + kind, Toast.LENGTH_SHORT).show();
                return;
            } else if (chosen.size() >= setting.remainingTotal()) {
                Toast.makeText(this, "最多只能选择" + Math.max(setting.remainingTotal(), 0) + "个文件", Toast.LENGTH_SHORT).show();
                return;
            }
            chosen.add(file);
        }
        refresh();
    }

    private void refresh() {
        titleView.setText("已选择 " + chosen.size() + " 个");
        adapter.notifyDataSetChanged();
    }

    /** A row: thumbnail, file name (videos marked), and the selection mark. */
    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public LocalFile getItem(int position) {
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
                row = new LinearLayout(AlbumPickerActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView thumb = new ImageView(AlbumPickerActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(thumbSize, thumbSize));
                TextView name = new TextView(AlbumPickerActivity.this);
                name.setPadding(thumbSize / 4, 0, thumbSize / 4, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView mark = new TextView(AlbumPickerActivity.this);
                mark.setPadding(0, 0, thumbSize / 4, 0);
                row.addView(mark);
            }
            LocalFile file = files.get(position);
            File f = new File(file.getPath());
            setting.getImageEngine().loadThumbnail(AlbumPickerActivity.this, thumbSize, (ImageView) row.getChildAt(0), Uri.fromFile(f));
            ((TextView) row.getChildAt(1)).setText(file.isVideo() ? f.getName() + "（视频）" : f.getName());
            int index = chosen.indexOf(file);
            String mark = index < 0 ? "" : setting.getAlbumSetting().isCountable() ? String.valueOf(index + 1) : "✓";
            ((TextView) row.getChildAt(2)).setText(mark);
            return row;
        }
    }
}
