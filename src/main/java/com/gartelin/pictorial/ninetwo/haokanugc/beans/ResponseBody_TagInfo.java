package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

/**
 * Tag detail: the tag's name and id, the viewer's relation to it, imgCount, share links and the
 * images in list.
 */
public class ResponseBody_TagInfo extends BaseResultBody {

    /**
     * err :
     * tagName : dogeeeee
     * tagId : 3631f028944e4ec2a17329ef05251c92
     * userTagRelation : 0
     * imgCount : 0
     * status : 1
     */
    public String shareUrl;
    public String tagUrl;
    public String tagName;
    public String tagId;
    public int userTagRelation;//用户标签关系，0-不关注，1-关注，2-互相关注
    public int imgCount;
    public List<DetailPageBean> list;
}
