package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Whether a work is in use (set as a wallpaper or in a collection): exist.
 */
public class QueryImgUseStateBean extends BaseResultBody {
    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
