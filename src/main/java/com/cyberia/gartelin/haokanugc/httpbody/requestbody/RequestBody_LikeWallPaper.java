/*
 * type starts at 1, so a freshly built body means a like until a caller sets 0.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 喜欢用户上传的壁纸图片 取消喜欢
 */
public class RequestBody_LikeWallPaper {
    public String wallpaperId;
    /**
     * 1是喜欢 0是取消喜欢
     */
    public int type = 1;

    public String userId;
    public String token;
}
