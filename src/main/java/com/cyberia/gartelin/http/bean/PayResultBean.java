package com.cyberia.gartelin.http.bean;

/**
 * A pay result handed back to the web page ("1" paid).
 */
public class PayResultBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
