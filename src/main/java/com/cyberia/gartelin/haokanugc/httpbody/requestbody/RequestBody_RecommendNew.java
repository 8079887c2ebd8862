/*
 * Holds int size, imageLevel, imageIdForRec and paging fields that default to 0, and ip, ext,
 * userId and token strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 无限滑动首页-推荐页面
 */
public class RequestBody_RecommendNew {
 // 图片高的最小值
 public int height;
 // 图片宽度的最小值
 public int width;
 public int imageLevel;
 public String ip;
 public String ext;
 public int imageIdForRec;

 public int pageIndex;
 public int pageSize;

 public String userId;
 public String token;
}
