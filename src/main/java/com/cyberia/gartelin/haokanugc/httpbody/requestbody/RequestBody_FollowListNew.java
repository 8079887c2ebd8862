/*
 * Uses a long lastIndex and an int pageSize instead of a pageIndex, plus width, high and
 * imageIdForRec ints.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 首页关注列表
 */
public class RequestBody_FollowListNew {

 // 图片高的最小值
 public int high;

 public int imageIdForRec;
 public long lastIndex;
 public int pageSize;
 public int width;


 public String token;
 public String userId;
}
