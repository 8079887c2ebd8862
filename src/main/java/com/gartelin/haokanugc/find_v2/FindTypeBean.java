/*
 * Plain data holder for one category entry delivered by FindModel.getFindTagType.
 */
package com.gartelin.haokanugc.find_v2;

public class FindTypeBean {
    public String typeId;
    public String typeNameZh;
    public String typeNameEn;
    public String typeUrl;
    public int level;
}
