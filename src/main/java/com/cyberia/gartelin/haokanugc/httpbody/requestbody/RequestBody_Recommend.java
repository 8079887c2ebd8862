/*
 * Has separate height and high ints beside the typeId, width and paging ints, plus groupId, token
 * and userId strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

//精选首页--tab推荐
public class RequestBody_Recommend {
    public int typeId;
    public int width;
    public int height;
    public int high;
    public int pageIndex;
    public int pageSize;
    public String groupId;

    public String token;
    public String userId;
}
