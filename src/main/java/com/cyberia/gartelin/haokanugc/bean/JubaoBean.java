/*
 * One selectable reason option: its text and whether it is currently selected.
 */
package com.cyberia.gartelin.haokanugc.bean;

public class JubaoBean {

    public String cause;
    public boolean isSelected;
}
