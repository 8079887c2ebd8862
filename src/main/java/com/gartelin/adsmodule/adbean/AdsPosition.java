/*
 * Response body holding the list of ad positions; hasAdPosition is true only when that list is
 * non-null and holds at least one item, and toString labels the list as adsPositionItemList.
 */
package com.gartelin.adsmodule.adbean;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

import com.gartelin.adsmodule.adbean.AdsPositionItem;

public class AdsPosition extends BaseResultBody {
    public List<AdsPositionItem> result;

    public boolean hasAdPosition() {
        return result != null && !result.isEmpty();
    }

    @Override
    public String toString() {
        return "AdsPosition{" +
                "adsPositionItemList=" + result +
                '}';
    }
}
