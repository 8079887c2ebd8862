/*
 * Plain data holder for an action record: three int ids that default to 0 and three strings that
 * start empty rather than null.
 */
package com.gartelin.haokanugc.maidian;

public class HkActionBean {
    public HkActionBean() {
        super();
    }
    public int actype;
    public int typeId;
    public int sourceId;
    public String related = "";

    public String itemId = "";

    public String sourcecontent = "";
}
