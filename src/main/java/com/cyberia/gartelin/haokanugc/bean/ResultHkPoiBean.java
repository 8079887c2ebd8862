/*
 * Wraps the list of HkPoiBean location entries returned together.
 */
package com.cyberia.gartelin.haokanugc.bean;

import java.util.List;

/**
 * 位置信息列表
 */
public class ResultHkPoiBean {
    public List<HkPoiBean> pois;
}
