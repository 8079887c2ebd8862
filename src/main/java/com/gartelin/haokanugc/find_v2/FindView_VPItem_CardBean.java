/*
 * Holds one card's layout type and its three slot beans; null slots render empty.
 */
package com.gartelin.haokanugc.find_v2;

import com.gartelin.haokanugc.detailpage.DetailPageBean;

public class FindView_VPItem_CardBean {
    //1表示下面的布局，2表示上面的布局，3表示3个小图的自适应布局
    public int type;
    public DetailPageBean[] detailPageBeans = new DetailPageBean[3];
}
