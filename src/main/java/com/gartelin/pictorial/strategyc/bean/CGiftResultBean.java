/*
 * Response body for the gift-status request, holding a GiftResult payload alongside the fields
 * inherited from BaseResultBody.
 */
package com.gartelin.pictorial.strategyc.bean;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import unnamed.GiftResult;

public class CGiftResultBean extends BaseResultBody {
    private GiftResult result;

    public GiftResult getResult() {
        return result;
    }

    public void setResult(GiftResult result) {
        this.result = result;
    }
}
