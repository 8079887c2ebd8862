/*
 * Three upload priority levels, declared from highest to lowest.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

/**
 * 上传优先级
 */
public enum  TaskPriority {
    HIGH, MEDIUM, LOW
}
