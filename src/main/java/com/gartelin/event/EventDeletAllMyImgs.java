package com.gartelin.event;

/**
 * 删除本地图片
 */
public class EventDeletAllMyImgs {
}
