/*
 * Response body that carries a list of HomeSubscribeCardBean in result, next to the fields of
 * BaseResultBody.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class HomeSubscribeCardResponseBean extends BaseResultBody {

    private List<HomeSubscribeCardBean> result;

    public List<HomeSubscribeCardBean> getResult() {
        return result;
    }

    public void setResult(List<HomeSubscribeCardBean> result) {
        this.result = result;
    }
}
