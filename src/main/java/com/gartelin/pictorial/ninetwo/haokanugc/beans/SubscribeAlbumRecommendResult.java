package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * Albums recommended beside a subscribed album.
 */
public class SubscribeAlbumRecommendResult extends BaseResultBody {
    private List<SubscribeAlbumRecommendBean> result;

    public List<SubscribeAlbumRecommendBean> getResult() {
        return result;
    }

    public void setResult(List<SubscribeAlbumRecommendBean> result) {
        this.result = result;
    }
}
