/*
 * Carries the type of cloud tip to show plus optional group details, namely whether groups exist,
 * an int authority and an int visibility value.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventShowTip {
    private boolean isHasGroups;
    private int authority;
    private int cloudTipsType;
    private int isGroupVisible;

    /**
     * Only the tip type is set here; the other fields read false or 0 until their setters run.
     */
    public EventShowTip(int cloudTipsType) {
        this.cloudTipsType = cloudTipsType;
    }

    public int getAuthority() {
        return authority;
    }

    public int getCloudTipsType() {
        return cloudTipsType;
    }

    /**
     * Group visibility is kept as an int, not a boolean, so callers compare its value directly.
     */
    public int getIsGroupVisible() {
        return isGroupVisible;
    }

    public boolean isHasGroups() {
        return isHasGroups;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setCloudTipsType(int cloudTipsType) {
        this.cloudTipsType = cloudTipsType;
    }

    public void setHasGroups(boolean hasGroups) {
        isHasGroups = hasGroups;
    }

    public void setIsGroupVisible(int isGroupVisible) {
        this.isGroupVisible = isGroupVisible;
    }
}
