package com.cyberia.gartelin.http.bean;

/**
 * The fields stay null until set; nothing here checks them. The WeChat Pay fields (appid ... sign)
 * are the prepay order that unnamed/WeChatPayHelper hands to WeChat.
 */
public class PayOrderBean {
    private String authorId;
    private String goods;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    @com.google.gson.annotations.SerializedName("package")
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getGoods() {
        return goods;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }
}
