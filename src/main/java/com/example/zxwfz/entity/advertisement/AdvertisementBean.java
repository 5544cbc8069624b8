/*
 * Single advert model with id, title, picture and url strings. It is Serializable, so a list of
 * these can travel as an Intent extra, as ActiveAdActivity reads from "content".
 */
package com.example.zxwfz.entity.advertisement;

import java.io.Serializable;

public class AdvertisementBean implements Serializable {
    private String id;
    private String title;
    private String pic;
    private String url;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
