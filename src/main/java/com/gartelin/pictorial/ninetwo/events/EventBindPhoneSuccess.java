package com.gartelin.pictorial.ninetwo.events;

/**
 * 绑定手机号成功*
 */
public class EventBindPhoneSuccess {

}
