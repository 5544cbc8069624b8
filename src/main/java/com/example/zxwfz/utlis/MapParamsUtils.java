/*
 * Builds a new map of device fields from AccessRecord on each call, so a caller can add its own
 * keys without affecting other requests.
 */
package com.example.zxwfz.utlis;

import com.example.zxwfz.config.AccessRecord;

import java.util.HashMap;

public class MapParamsUtils {

    /**
     * 每个提交都带的设备参数
     */
    public static HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobilePlate", AccessRecord.phonemodel);
        map.put("netType", AccessRecord.networkType);
        map.put("systemVersion", AccessRecord.systemVersion);
        return map;
    }
}
