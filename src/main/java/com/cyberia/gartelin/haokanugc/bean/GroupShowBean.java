package com.cyberia.gartelin.haokanugc.bean;

/**
 * Reports that a post (group) was shown to the user.
 */
public class GroupShowBean {
    public String userId;
    public String token;
    public String groupId;
}
