package com.cyberia.gartelin.event;

/**
 * 删除所有的用户作品（我的原创页面）*
 */
public class EventDeletAllMyImgs {
}
