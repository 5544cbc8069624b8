/*
 * Holds one video's id, description and address, each null until set. Being Serializable lets it
 * travel as an Intent extra, as EditTest does under the key videoInformationBean.
 */
package com.example.zxwfz.video.entity;

import java.io.Serializable;

public class VideoInformationBean implements Serializable {
    private String id;
    private String describe;
    private String videoAddress;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public String getVideoAddress() { return videoAddress; }
    public void setVideoAddress(String videoAddress) { this.videoAddress = videoAddress; }
}
