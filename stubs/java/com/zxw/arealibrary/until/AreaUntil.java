/**
 * Stand-in for the zxw arealibrary (not served by any registry): province, city and district lists to
 * choose from, each in a list dialog. The data set ships beside it as /com/zxw/arealibrary/area.json
 * ([{id, name, city: [{id, name, district: [{id, name}]}]}]).
 */
package com.zxw.arealibrary.until;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AreaUntil {
    private final Activity activity;
    private OnAreaClickListener listener;
    private JSONArray provinces;

    public interface OnAreaClickListener {
        void OnProvinceClickListener(String name, String id);

        void OnCityClickListener(String name, String id);

        void OnCountyClickListener(String name, String id);
    }

    private interface Choice {
        void chosen(String name, String id);
    }

    public AreaUntil(Activity activity) {
        this.activity = activity;
    }

    public void setOnAreaClickListener(OnAreaClickListener listener) {
        this.listener = listener;
    }

    public void getProvinceDatas() {
        show("请选择省份", provinces(), (name, id) -> listener.OnProvinceClickListener(name, id));
    }

    public void getCityDatasName(String province) {
        show("请选择城市", children(provinces(), province, "city"), (name, id) -> listener.OnCityClickListener(name, id));
    }

    public void getDistrictDatasName(String province, String city) {
        show("请选择区县", children(children(provinces(), province, "city"), city, "district"),
                (name, id) -> listener.OnCountyClickListener(name, id));
    }

    /** The list under key of the entry named name, null when there is no such entry. */
    private static JSONArray children(JSONArray entries, String name, String key) {
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (entry.getString("name").equals(name.trim())) {
                    return entry.getJSONArray(key);
                }
            }
        }
        return null;
    }

    private void show(String title, JSONArray entries, Choice choice) {
        if (entries == null || entries.isEmpty()) {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries.getJSONObject(i).getString("name");
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(names, (dialog, which) -> {
            JSONObject entry = entries.getJSONObject(which);
            choice.chosen(entry.getString("name"), entry.getString("id"));
        }).show();
    }

    private JSONArray provinces() {
        if (provinces == null) {
            try (InputStream in = AreaUntil.class.getResourceAsStream("/com/zxw/arealibrary/area.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                provinces = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("area.json can't be read", e);
            }
        }
        return provinces;
    }
}
