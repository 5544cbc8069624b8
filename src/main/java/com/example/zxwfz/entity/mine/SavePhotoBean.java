/*
 * Upload result model: an int code and a UrlBean whose https field is a list of strings. Both url
 * and that list can be null when never set.
 */
package com.example.zxwfz.entity.mine;

import java.util.List;

public class SavePhotoBean {
    private int code;
    private UrlBean url;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public UrlBean getUrl() { return url; }
    public void setUrl(UrlBean url) { this.url = url; }

    public static class UrlBean {
        private List<String> https;

        public List<String> getHttps() { return https; }
        public void setHttps(List<String> https) { this.https = https; }
    }
}
