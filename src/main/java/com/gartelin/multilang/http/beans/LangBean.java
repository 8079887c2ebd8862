/*
 * Data holder for one language entry: a language code, a URL and an integer version. The string
 * getters return an empty string in place of null, so callers need no null checks.
 */
package com.gartelin.multilang.http.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

public class LangBean extends BaseResultBody {
    private String languageCode;
    private String url;
    private int version;

    public String getLanguageCode() {
        return languageCode == null ? "" : languageCode;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public int getVersion() {
        return version;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
