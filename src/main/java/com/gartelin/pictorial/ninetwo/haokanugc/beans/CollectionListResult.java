/*
 * Extends the result body base with a user id and a list of album info beans. getResult returns
 * the stored list itself, which is null until it is set.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class CollectionListResult extends BaseResultBody {
    private int userId;
    private List<PersonalCenterAlbumInfoBean> result;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<PersonalCenterAlbumInfoBean> getResult() {
        return result;
    }

    public void setResult(List<PersonalCenterAlbumInfoBean> result) {
        this.result = result;
    }
}
