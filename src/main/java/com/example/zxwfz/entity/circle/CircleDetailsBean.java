/*
 * Response model for one circle post. The outer object holds only a DataBean with the post's
 * title, media, area, share text and author fields. Both levels are Serializable, so the whole
 * object can be passed as an Intent or Bundle extra.
 */
package com.example.zxwfz.entity.circle;

import java.io.Serializable;

public class CircleDetailsBean implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Must stay Serializable together with the outer class. Serializing the outer object also
     * writes this one, and a non-serializable member would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String title;
        private String pic;
        private String videoUrl;
        private String videoPic;
        private String district;
        private String shareContent;
        private String shareTitle;
        /**
         * Author fields userId, userName and userPhone are plain strings and stay null until set.
         */
        private String userId;
        private String userName;
        private String userPhone;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public String getVideoUrl() { return videoUrl; }
        public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
        public String getVideoPic() { return videoPic; }
        public void setVideoPic(String videoPic) { this.videoPic = videoPic; }
        public String getDistrict() { return district; }
        public void setDistrict(String district) { this.district = district; }
        public String getShareContent() { return shareContent; }
        public void setShareContent(String shareContent) { this.shareContent = shareContent; }
        public String getShareTitle() { return shareTitle; }
        public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getUserPhone() { return userPhone; }
        public void setUserPhone(String userPhone) { this.userPhone = userPhone; }
    }
}
