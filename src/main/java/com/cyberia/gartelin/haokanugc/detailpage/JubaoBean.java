/*
 * Holds one cause's text and whether it is currently chosen.
 */
package com.cyberia.gartelin.haokanugc.detailpage;

public class JubaoBean {
    public String cause;
    public boolean isSelected;
}
