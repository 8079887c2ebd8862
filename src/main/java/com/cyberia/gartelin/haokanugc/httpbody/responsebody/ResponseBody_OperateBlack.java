/*
 * Declares no members; every field comes from BaseResultBody.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;

public class ResponseBody_OperateBlack extends BaseResultBody {

}
