package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import java.util.List;

/**
 * The groups a user can publish into.
 */
public class AlbumListBean extends BaseResultBody {
    private List<AlbumInfoBean> result;

    public List<AlbumInfoBean> getResult() {
        return result;
    }

    public void setResult(List<AlbumInfoBean> result) {
        this.result = result;
    }
}
