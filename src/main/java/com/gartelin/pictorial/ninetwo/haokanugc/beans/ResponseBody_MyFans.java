package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;
import java.util.Objects;

public class ResponseBody_MyFans extends BaseResultBody {
    /*
    {"status":0,"err":"200","index":2,"list":
    [
    {"userId":1,"userName":"...","userSign":"我将关注","userUrl":"..."},
    {"userId":2,"userName":"...","userSign":"我是布丁","userUrl":"..."}
    ]}
    */
    public List<Fans> list;
    /**
     * Paging cursor for the next request, a long.
     */
    public long index;
    public boolean hasMore;


    /**
     * Two fans are equal when their userId matches, so a set or contains() treats entries with the
     * same userId as duplicates.
     */
    public static class Fans {
        public String userId;
        public int isFollowed;      //1-我关注了他,2-他关注了我,3-互相关注,0-都没关注
        public int isMutual;        //1-互相关注,2-都没关注
        public String userName;
        public String userUrl;
        public String userSign;
        public String isFans;
        public long time;

        public int isLsVisable;

        //1-我的粉丝,0-其他用户的粉丝
        public int viewType;

        /**
         * A String here, while other responses use an int vipLevel.
         */
        public String vipLevel;
        public String vType;

        public int payStatus;
        public String payH5Url;


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Fans fans = (Fans) o;
            // Throws a NullPointerException if this userId is null. hashCode tolerates a null
            // userId through Objects.hash.
            return userId.equals(fans.userId);
        }

        @Override
        public int hashCode() {
            // Hashes only userId, to stay consistent with equals.
            return Objects.hash(userId);
        }
    }
}
