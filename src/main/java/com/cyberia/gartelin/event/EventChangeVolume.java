package com.cyberia.gartelin.event;

/**
 * 广播改变视频音量*
 */
public class EventChangeVolume {
}
