package com.cyberia.gartelin.event;

/**
 * 编辑个人信息，退出账号*
 */
public class EventEditUserInfo {
}
