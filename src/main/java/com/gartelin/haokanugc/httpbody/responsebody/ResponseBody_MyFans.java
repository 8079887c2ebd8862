/*
 * Fans list response with status, err, size and Fans entries.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import java.util.List;

public class ResponseBody_MyFans {

    public String err;
    public int status;
    public int size;
    public List<Fans> list;

    public static class Fans {
        public long time;
        public String userId;
        public String userName;
        public String userSign;
        public String userUrl;
        public String vType;
        /**
         * isFollowed and isMutual are ints, while vipLevel and isFans are strings.
         */
        public int isFollowed;
        public String vipLevel;
        public String isFans;
        public int isMutual;
        public int viewType;
    }
}
