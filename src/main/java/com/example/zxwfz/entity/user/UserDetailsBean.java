/*
 * User profile response: a string code and a nested DataBean with profile, area, contact, company,
 * type, role, id, supply and demand text, two booleans and a pair of account strings.
 * JGApplication stores one instance through setUserTypeBean. Every field is a String except
 * publish and personalizedRecommendationStatus.
 */
package com.example.zxwfz.entity.user;

public class UserDetailsBean {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Not Serializable, unlike CircleDetailsBean.DataBean, so this object cannot be put into an
     * Intent as a Serializable extra.
     */
    public static class DataBean {
        private String name;
        private String avatarUrl;
        private String district;
        private String phone;
        private String companyName;
        private String userType;
        private String demandInfo;
        private String supplyInfo;
        private String role;
        private String userId;
        /**
         * Primitive, so it reads false rather than null when never set. Its getter uses the is
         * prefix.
         */
        private boolean publish;
        private String hxUserName;
        private String hxPassword;
        /**
         * Held as a String, not a boolean, so callers compare its text instead of testing it as
         * true or false.
         */
        private String jgSendStatus;
        private boolean personalizedRecommendationStatus;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAvatarUrl() { return avatarUrl; }
        public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
        public String getDistrict() { return district; }
        public void setDistrict(String district) { this.district = district; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getCompanyName() { return companyName; }
        public void setCompanyName(String companyName) { this.companyName = companyName; }
        public String getUserType() { return userType; }
        public void setUserType(String userType) { this.userType = userType; }
        public String getDemandInfo() { return demandInfo; }
        public void setDemandInfo(String demandInfo) { this.demandInfo = demandInfo; }
        public String getSupplyInfo() { return supplyInfo; }
        public void setSupplyInfo(String supplyInfo) { this.supplyInfo = supplyInfo; }
        public String getRole() { return role; }
        public void setRole(String role) { this.role = role; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public boolean isPublish() { return publish; }
        public void setPublish(boolean publish) { this.publish = publish; }
        public String getHxUserName() { return hxUserName; }
        public void setHxUserName(String hxUserName) { this.hxUserName = hxUserName; }
        public String getHxPassword() { return hxPassword; }
        public void setHxPassword(String hxPassword) { this.hxPassword = hxPassword; }
        public String getJgSendStatus() { return jgSendStatus; }
        public void setJgSendStatus(String jgSendStatus) { this.jgSendStatus = jgSendStatus; }
        /**
         * Unlike isPublish, this boolean getter uses the get prefix, and callers must use this
         * exact name.
         */
        public boolean getPersonalizedRecommendationStatus() { return personalizedRecommendationStatus; }
        public void setPersonalizedRecommendationStatus(boolean status) { this.personalizedRecommendationStatus = status; }
    }
}
