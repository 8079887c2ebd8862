package com.cyberia.gartelin.event;

/**
 * 绑定手机号成功*
 */
public class EventBindPhoneSuccess {

}
