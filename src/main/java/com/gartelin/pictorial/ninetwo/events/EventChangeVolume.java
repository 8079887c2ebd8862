package com.gartelin.pictorial.ninetwo.events;

/**
 * 广播改变视频音量*
 */
public class EventChangeVolume {
}
