/*
 * Base for response bodies that adds a public status code and err text to whatever
 * BaseResponseBody supplies.
 */
package com.gartelin.netmodule.basebeans;

public class BaseResultBody extends BaseResponseBody {

    public int status;
    public String err;

    public String getErr() {
        return err;
    }

    public int getStatus() {
        return status;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
