/*
 * Reply with three private int flags, isBlack, isFan and isFollow, reached only through getters
 * and setters and added to the base response body class it extends. The sample shows 0 or 1 for
 * each flag.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.http.response.BaseResponseBody;

/**
 *
 * 关系和拉黑
 */
public class ResponseBody_UserRelationship  extends BaseResponseBody {

    /**
     * isBlack : 0
     * isFan : 1
     * isFollow : 1
     */

    private int isBlack;
    private int isFan;
    private int isFollow;

    public int getIsBlack() {
        return isBlack;
    }

    public int getIsFan() {
        return isFan;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * Each setter stores the value as given, with no range check.
     */
    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public void setIsFan(int isFan) {
        this.isFan = isFan;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
