/*
 * Update-check request carrying product, OS, package name, integer version code, channel and a
 * long time value.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Update {
    public String userId;
    public String token;
    //功能域
    public String pid;
    //系统版本号
    public String os;
    //包名
    public String pkgname;
    //版本号
    public int verCode;
    //渠道号
    public String companyId;

    public long   time;
}
