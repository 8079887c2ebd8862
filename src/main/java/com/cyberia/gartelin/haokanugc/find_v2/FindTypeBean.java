/*
 * Plain field holder: a display name, a url and three int ids.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

/**
 * 发现页的分类
 */
public class FindTypeBean {
    public String name;
    public String url;
    public int topType;
    public int topId;
    public int typeId;
}
