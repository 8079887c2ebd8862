package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * Plain data holder with public fields and no defaults set.
 */
public class AbortNotify {
    public String onOffType;
    public int status;
}
