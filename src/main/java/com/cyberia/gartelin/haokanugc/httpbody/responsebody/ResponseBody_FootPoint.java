/*
 * Holds a list of FootPointBean visit records with a status, message and image count.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.usercenter.userfootpoint.FootPointBean;

import java.util.List;

public class ResponseBody_FootPoint {
    /**
     * {"status":0,"err":"200","result":[
     * {"uuid":"1234567","spaceUrl":"...","time":"3"},
     * {"uuid":"1234567","spaceUrl":"...","time":"3"}
     * ]
     * }
     */

    public int status;
    public String err;
    public List<FootPointBean> result;
    public int imageCount;

    /**
     * Builds a debug string of status, err and result; imageCount is left out, and result prints
     * through each element's own toString.
     */
    @Override
    public String toString() {
        return "ResponseBody_FootPoint{" +
                "status=" + status +
                ", err='" + err + '\'' +
                ", result=" + result +
                '}';
    }
}
