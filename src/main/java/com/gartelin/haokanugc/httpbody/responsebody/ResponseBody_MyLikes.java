/*
 * Liked-users list response: status, err, size and LikeListBean entries.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import java.util.List;

public class ResponseBody_MyLikes {

    public String err;
    public int status;
    public int size;
    public List<LikeListBean> list;

    public static class LikeListBean {

        /**
         * userId is an int here rather than the String used in other responses.
         */
        public int userId;
        public String userName;
        public String userSign;
        public String userUrl;
        public int vipLevel;
        public String vType;
    }
}
