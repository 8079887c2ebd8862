/*
 * Models one section of a listing: its id, name and type, a hasMore flag and a list of cards. Each
 * card can carry text, images, a skip target, a user and an embedded DetailPageBean.
 */
package com.cyberia.gartelin.haokanugc.bean;

import java.util.List;

public class Home2Bean {

    public int sId;
    public String sName;
    public int sType;

    public boolean hasMore;

    public List<ItemInfo> list;

    public static class ItemInfo {

        public int cardType;
        public String bgImageUrl;
        public String title;
        public String content;
        public List<String> imageList;

        public int skipType;
        public String skipUrl;

        public int userId;
        public int followed;

        public String recommendDesc;

        public DetailPageBean imageInfo;

    }

}
