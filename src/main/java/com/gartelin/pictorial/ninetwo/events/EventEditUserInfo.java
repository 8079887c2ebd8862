package com.gartelin.pictorial.ninetwo.events;

/**
 * 编辑个人信息，退出账号*
 */
public class EventEditUserInfo {
}
