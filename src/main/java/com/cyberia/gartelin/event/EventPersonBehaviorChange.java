/*
 * Carries one float, dependsOnY, set once by the constructor and read from the public field.
 */
package com.cyberia.gartelin.event;

/**
 * 通知底部行为状态的changed事件*
 */
public class EventPersonBehaviorChange {
    public float dependsOnY;
    public EventPersonBehaviorChange(float dependsOnY) {
        this.dependsOnY = dependsOnY;
    }

}
