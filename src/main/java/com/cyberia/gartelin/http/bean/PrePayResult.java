package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;

/**
 * A pay order: its id and the WeChat pay request to start.
 */
public class PrePayResult extends BaseResultBody {
    private String oId;
    private PayOrderBean result;

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public PayOrderBean getResult() {
        return result;
    }

    public void setResult(PayOrderBean result) {
        this.result = result;
    }
}
