/*
 * Tells whether an ImageDot shows a picture or a logo.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint.bean;

/**
 * item的类型
 */
public enum  ImageDotType {
    IMAGE,
    LOGO;
}
