package com.cyberia.gartelin.http.bean;

/**
 * Both fields stay null until set; nothing here checks them.
 */
public class PayOrderBean {
    private String authorId;
    private String goods;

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
