package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

/**
 * Posted by the personal page's "my position" button: the footprint map moves to the current
 * location.
 */
public class EventAutoMoveToCurrent {
}
