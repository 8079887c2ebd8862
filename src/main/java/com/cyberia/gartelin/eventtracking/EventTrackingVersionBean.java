/*
 * Holds a device id, a user id and an old/new version pair. The two string getters turn null into
 * "", but toString prints the raw fields, so an unset did reads as "" from getDid and as
 * did='null' in toString. Both versions default to 0 until set.
 */
package com.cyberia.gartelin.eventtracking;

public class EventTrackingVersionBean {

    private String did;
    private String userid;
    private int oldversion;
    private int newversion;

    public String getDid() {
        return did == null?"":did;
    }

    public int getNewversion() {
        return newversion;
    }

    public int getOldversion() {
        return oldversion;
    }

    public String getUserid() {
        return userid == null?"":userid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setNewversion(int newversion) {
        this.newversion = newversion;
    }

    public void setOldversion(int oldversion) {
        this.oldversion = oldversion;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "EventTrackingVersionBean{" +
                "did='" + did + '\'' +
                ", userid='" + userid + '\'' +
                ", oldversion=" + oldversion +
                ", newversion=" + newversion +
                '}';
    }

}
