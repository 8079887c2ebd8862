/*
 * Shared fields that every typed reply body inherits: an error text and a status. ResultFilter
 * treats status 0 as success and -1 as an error reported with err.
 */
package com.cyberia.gartelin.http.bean.base;

import com.cyberia.gartelin.http.response.BaseResponseBody;

public class BaseResultBody extends BaseResponseBody {

    private String err;
    private int status;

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
