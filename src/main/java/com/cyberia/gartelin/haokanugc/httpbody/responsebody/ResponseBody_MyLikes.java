/*
 * Holds a list of LikeListBean users with a size and visitor count; each user has an int id, name,
 * image URL, sign, VIP level and a type string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import java.util.List;

public class ResponseBody_MyLikes {


    /**
     * {"status":0,"err":"200","list":[{"userId":81,"userName":"...","userUrl":"...","userSign":"个人签名'￥#@&@","payH5Url":"","authStatus":"-1","vipLevel":0,"vType":"0"}],"size":1,"visitorCount":"1"}
     */

    public int status;
    public String err;
    public int size;
    public int visitorCount;
    public List<LikeListBean> list;

    public static class LikeListBean {

        public int userId;
        public String userName;
        public String userUrl;
        public String userSign;
        public int vipLevel;
        public String vType;


    }
}
