/*
 * Holds the album list of a network result body, layered on the base result fields.
 */
package com.gartelin.pictorial.strategyb.bean;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumBean;

public class CardAlbumList extends BaseResultBody {

    /**
     * Starts as an empty list, so it is non-null until setResult is passed null.
     */
    private List<AlbumBean> result = new ArrayList<>();

    public List<AlbumBean> getResult() {
        return result;
    }

    public void setResult(List<AlbumBean> result) {
        this.result = result;
    }
}
