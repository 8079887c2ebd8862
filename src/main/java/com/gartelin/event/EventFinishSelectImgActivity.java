package com.gartelin.event;

/**
 * 通知相册关闭
 */
public class EventFinishSelectImgActivity {
}
