/*
 * Response holding a string code and a list of AdvertisementBean. data is null until set, so check
 * it before indexing.
 */
package com.example.zxwfz.entity.advertisement;

import java.util.List;

public class RandomAdvertisementListBean {
    private String code;
    private List<AdvertisementBean> data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<AdvertisementBean> getData() { return data; }
    public void setData(List<AdvertisementBean> data) { this.data = data; }
}
