/*
 * Holds a bind-account reply where status and err are private behind accessors while flag is
 * public.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.http.response.BaseResponseBody;

public class ResponseBody_BindAccount extends BaseResponseBody {
    /**
     * {"status":0,"err":"200","flag":"TRUE"}
     * {"status":0,"err":"200","flag":"FALSE"}
     */
    private String err;
    private int status;

    /**
     * Kept as text, not a boolean; the samples show the upper-case strings TRUE and FALSE.
     */
    public String flag;

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
