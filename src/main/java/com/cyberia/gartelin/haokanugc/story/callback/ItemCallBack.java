/*
 * Lets a list item's view holder fetch the bean at a position, ask for that item to be cleared,
 * and hand itself back through onCreate.
 */
package com.cyberia.gartelin.haokanugc.story.callback;

import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

public interface ItemCallBack {
    DetailPageBean getItemBean(int pos);
    void onItemClear(int pos, DetailPageBean bean);
    void onCreate(DefaultHFRecyclerAdapter.DefaultViewHolder holder);
}
