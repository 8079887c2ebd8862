/*
 * action holds its code as an int, while onOffType holds its code as a string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_OperateRequest {
  public String userId;
  public String settingType;
  public int action; // 0表示白天，1表示夜晚
 // 0:关闭，1：开启
 public String onOffType;
  public String token;
}
