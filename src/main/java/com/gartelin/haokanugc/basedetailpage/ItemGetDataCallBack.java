/*
 * Lets a row holder fetch its bean by position and report emptying.
 */
package com.gartelin.haokanugc.basedetailpage;

import com.gartelin.haokanugc.detailpage.DetailPageBean;

public interface ItemGetDataCallBack<T> {
    T getItemBean(int position);

    void onItemClear(DetailPageBean detailPageBean);
}
