package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * Tags followed by a user.
 */
public class ResponseBody_MyTagFans extends BaseResultBody {
    /*
    {"status":0,"err":"200","size":2,"list":[{"tagId":"11","tagName":"哈哈1","tagUrl":"..."},
    {"tagId":"12","tagName":"哈哈2","tagUrl":"..."}]}
    */

    public int size;
    /**
     * The sample shows the array under a "list" key, while this field is named tagFollowList.
     */
    public List<Tags> tagFollowList;

    public static class Tags {
        public String tagId;
        public String tagName;
        public String tagUrl;
        public int imgCount;
        public int userTagRelation;
    }
}
