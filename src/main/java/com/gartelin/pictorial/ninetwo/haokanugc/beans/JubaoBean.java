package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One cause entry with its selected flag.
 */
public class JubaoBean {

    public String cause;
    public boolean isSelected;
}
