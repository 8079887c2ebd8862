/*
 * The int paging, width, height and topId fields default to 0; token and userId are strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

//发现频道
public class RequestBody_FindChannelList {
  public int pageIndex;
  public int pageSize;

  public int width;
  public int height;

  public int topId;

  public String token;
  public String userId;
}
