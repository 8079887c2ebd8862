/*
 * Holds userId, wallpaperId and token strings, each null until set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

// 删除自己的上传的壁纸
public class RequestBody_DeleteWallPaper {

    public String userId;
    public String wallpaperId;
    public String token;
}
