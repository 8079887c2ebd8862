package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * Plain holder of one config entry; no fields are validated.
 */
public class ConfigBean {
    public String configType;
    public int value;
    public String ext;
}
