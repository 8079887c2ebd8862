/*
 * Public-field holder for an album's detail response on top of BaseResultBody, including its
 * score, subscription count and a list of user comments.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class SubscribeAlbumDetailBean extends BaseResultBody {
    public String bgColor;
    public double score;
    public String albumName;
    public String updateDesc;
    public String albumId;
    public String updateDs;
    public int subNum;
    public String albumDesc;
    public String skipDesc;
    public int rangeFlag;
    public String skipDs;
    public int identity;
    public int followed;
    public int marking;
    public List<Comment> comments;

    /**
     * Static nested type, so each comment entry can be created without an enclosing detail bean.
     */
    public static class Comment {
        public String comment;
        public String userCover;
        public String userName;
    }
}
