package com.cyberia.gartelin.haokanugc.bean;

/**
 * A kind of tag (relationName is "tagType" + type) with how many tags it has; isMerge is 0 or 1.
 */
public class TagTypeBean {
    public String relationName;
    public String relatedTagIds;
    public int type;
    public int count;
    public String catename;
    public int isMerge;
}
