/*
 * Stores the register flag and flag string given at construction as public fields.
 */
package com.gartelin.event;

/**
 * 登录成功事件，登录成功后做后续动作
 */
public class EventLoginSuccess {
    public EventLoginSuccess(boolean isRegister, String flag) {
        mIsRegister = isRegister;
        mFlag = flag;
    }

    public boolean mIsRegister;
    public String mFlag;
}
