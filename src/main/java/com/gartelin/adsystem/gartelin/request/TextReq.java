package com.gartelin.adsystem.gartelin.request;

/**
 * Text asset spec; maxlen caps the title or description length.
 */
public class TextReq {
    public int type;// Type of text element supported: 1 is 标题 2 is 描述description
    public int maxlen;//maximum text length
}
