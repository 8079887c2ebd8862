package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * An album's images; T is the item type the call asks for (DetailPageBean, AlbumDetailBean).
 */
public class ResponseBody_GroupImages<T> extends BaseResultBody {

    /**
     * {"status":0,"err":"200","result":
     * [{"id":"01","imgUrl":"..."},
     * {"id":"01","imgUrl":"..."}
     * ]}
     */

    /**
     * Null when the response has no result array.
     */
    public List<T> result;
}
