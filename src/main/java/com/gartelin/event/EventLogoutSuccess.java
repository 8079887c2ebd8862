package com.gartelin.event;

/**
 * 退出登录成功 更新界面
 */
public class EventLogoutSuccess {
}
