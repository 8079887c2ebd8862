/*
 * Followed-tags response: status, err, size, and a tagFollowList of Tags with name, id, image
 * count and URL.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import java.util.List;

public class ResponseBody_MyTagFans {

    public String err;
    public int size;
    public int status;
    public List<Tags> tagFollowList;

    public static class Tags {
        public int userTagRelation;
        public String tagName;
        public String tagId;
        public int imgCount;
        public String tagUrl;
    }
}
