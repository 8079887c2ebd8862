package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;

/**
 * The app update check: the newest version, when there is one.
 */
public class ResponseBody_Update extends BaseResultBody {
    private UpdateBean ver;

    public UpdateBean getVer() {
        return ver;
    }

    public void setVer(UpdateBean ver) {
        this.ver = ver;
    }

    /**
     * A version: its name (ver) and code, what it brings, and where to get it (market or deep
     * link); storeUpdate when the store handles it. Serializable so it can ride in an intent.
     */
    public static class UpdateBean implements java.io.Serializable {
        private String ver;
        private int ver_code;

        public int getVer_code() {
            return ver_code;
        }

        private String title;
        private String desc;
        private String market;
        private String deepLink;
        private boolean storeUpdate;
        private boolean updateForce;

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        public boolean isStoreUpdate() {
            return storeUpdate;
        }

        public void setStoreUpdate(boolean storeUpdate) {
            this.storeUpdate = storeUpdate;
        }

        /** A forced update: the update dialog cannot be dismissed. */
        public boolean isUpdateForce() {
            return updateForce;
        }

    }
}
