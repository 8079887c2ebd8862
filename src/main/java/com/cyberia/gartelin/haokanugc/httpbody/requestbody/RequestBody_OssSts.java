/*
 * Holds only the token and userId strings, both null until assigned.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

// 申请图片上传的阿里云OSS STS临时授权
public class RequestBody_OssSts {
  public String token;
  public String userId;
}
