package com.gartelin.multilang.http.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.ArrayList;
import java.util.List;

public class ResponseLangBean extends BaseResultBody {
    /**
     * Starts empty, but setResult or deserialization can replace it with null.
     */
    private List<LangBean> result = new ArrayList<>();

    /**
     * Never returns null; on a null field it hands back a fresh empty list that is not stored, so
     * adding to it is lost.
     */
    public List<LangBean> getResult() {
        return result == null ? new ArrayList<>() : result;
    }

    public void setResult(List<LangBean> result) {
        this.result = result;
    }
}
