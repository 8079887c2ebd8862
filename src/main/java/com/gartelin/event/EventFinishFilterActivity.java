package com.gartelin.event;

/**
 * 通知关闭滤镜页面
 */
public class EventFinishFilterActivity {
}
