/*
 * Holds a reply with a numeric status and a list of Item6RecommTagResultBean results, on top of
 * BaseResponseBody.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.Item6RecommTagResultBean;
import com.cyberia.gartelin.http.response.BaseResponseBody;

import java.util.List;

public class ResoponseBody_Item6RecommTag extends BaseResponseBody {

    /**
     * {"status":0,"err":"200","list":[{},{}]}
     */

    public int status;
    /**
     * Has no initializer, so it stays null unless the parser fills it.
     */
    public List<Item6RecommTagResultBean> list;


}
