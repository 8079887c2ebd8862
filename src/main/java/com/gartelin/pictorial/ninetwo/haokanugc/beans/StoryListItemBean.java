package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of recommended stories and whether more follow.
 */
public class StoryListItemBean extends BaseResultBody {
    public boolean hasMore;
    public List<StoryItemCardBean> result;

    public List<StoryItemCardBean> getResult() {
        return result;
    }

    public void setResult(List<StoryItemCardBean> result) {
        this.result = result;
    }
}
