/*
 * Holds one report reason and whether the user has picked it.
 */
package com.gartelin.haokanugc.detailpage;

public class JubaoBean {
    //举报原因
    public String cause;
    //是否被选中
    public boolean isSelected;
}
