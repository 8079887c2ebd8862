package com.cyberia.gartelin.http.bean;

/**
 * A downloadable language pack: its language, version and file url.
 */
public class LangBean {
    private String languageCode;
    private String version;
    private String url;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
