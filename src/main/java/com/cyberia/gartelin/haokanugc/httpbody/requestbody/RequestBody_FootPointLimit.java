/*
 * All seven fields are ints, userId and authorId included, so any unset one reads 0; there is no
 * token field.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_FootPointLimit {
    public int imageLevel;
    public int userId;
    public int authorId;
    public int pageIndex;
    public int pageSize;
    /**
     * 最小的图片宽度，对于不满足此要求的图过滤掉
     */
    public int width;

    /**
     * 最小的图片高度，对于不满足此要求的图过滤掉
     */
    public int height;
}
