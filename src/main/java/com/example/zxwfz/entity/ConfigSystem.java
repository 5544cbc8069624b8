/*
 * Response model holding a string code and a nested DataBean with a privacy-agreement number, a
 * share title, an ad-block switch and a day count. JGApplication keeps one instance statically
 * through setConfigSystem.
 */
package com.example.zxwfz.entity;

public class ConfigSystem {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * The int and boolean fields default to 0 and false when never set, while the String
         * shareTitle stays null.
         */
        private int privacyAgreementCode;
        private String shareTitle;
        private boolean adBlockSwitch;
        private int adBlockDays;

        public int getPrivacyAgreementCode() { return privacyAgreementCode; }
        public void setPrivacyAgreementCode(int privacyAgreementCode) { this.privacyAgreementCode = privacyAgreementCode; }
        public String getShareTitle() { return shareTitle; }
        public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
        public boolean getAdBlockSwitch() { return adBlockSwitch; }
        public void setAdBlockSwitch(boolean adBlockSwitch) { this.adBlockSwitch = adBlockSwitch; }
        public int getAdBlockDays() { return adBlockDays; }
        public void setAdBlockDays(int adBlockDays) { this.adBlockDays = adBlockDays; }
    }
}
