package com.gartelin.event;

/**
 *  个人中心编辑个人信息成功后 发送EventBus 用户信息界面刷新
 */
public class EventEditUserInfo {
}
