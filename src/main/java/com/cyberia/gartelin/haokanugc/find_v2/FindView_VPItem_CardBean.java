/*
 * Holds one adapter row: its layout type and three tile beans, each possibly null.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

public class FindView_VPItem_CardBean {
    public int type;
    public DetailPageBean detailPageBeans[] = new DetailPageBean[3];

}
