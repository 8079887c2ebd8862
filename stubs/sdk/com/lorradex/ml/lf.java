// Stand-in for the ByteDance/Pangle ad SDK: compliance links of an app download.
package com.lorradex.ml;

/** Compliance links of an app download: privacy (x), permissions (ek) and function (k) pages. */
public class lf {
    public final String privacyUrl;
    public final String permissionUrl;
    public final String functionUrl;

    public lf(String privacyUrl, String permissionUrl, String functionUrl) {
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        this.functionUrl = functionUrl;
    }

    public String x() {
        return privacyUrl;
    }

    public String ek() {
        return permissionUrl;
    }

    public String k() {
        return functionUrl;
    }
}
