/*
 * Holds a status, message and a result list of DetailPageBean items, each sample entry pairing an
 * id with an image URL.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.List;

public class ResponseBody_GroupImages {

    /**
     * {"status":0,"err":"200","result":
     * [{"id":"01","imgUrl":"..."},
     * {"id":"01","imgUrl":"..."}
     * ]}
     */

    public int status;
    public String err;
    public List<DetailPageBean> result;
}
