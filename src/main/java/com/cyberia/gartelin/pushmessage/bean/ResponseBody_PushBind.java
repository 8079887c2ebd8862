/*
 * Holds the body of a push token bind response. PushTokenBindModel treats status 0 as success,
 * logs result in that case, and otherwise reports err as the failure text.
 */
package com.cyberia.gartelin.pushmessage.bean;

public class ResponseBody_PushBind {

    private int status;
    private String err;
    private boolean result;

    public String getErr() {
        return err;
    }

    public int getStatus() {
        return status;
    }

    public boolean isResult() {
        return result;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
