/*
 * Holds data about the user linked to an image, with that user's follow and subscribe state and a
 * list of content events. toString prints each field and prints an empty string when
 * contentLinkArray is null.
 */
package com.gartelin.pictorial.http.img;

import java.util.List;

public class ImgExtend {
    public String userName;
    public String userUrl;
    public String userH5;
    public String userDeeplink;
    /**
     * Field defaults are click type 2 and user id 0.
     */
    public int userClickType = 2;
    public int userId = 0;
    @Deprecated
    public int followStatus;
    // 订阅状态
    public int subscribeStatus = 0;

    public List<ContentEvent> contentLinkArray;

    @Override
    public String toString() {
        return "ImgExtend{" +
                "userName='" + userName + '\'' +
                ", userUrl='" + userUrl + '\'' +
                ", userH5='" + userH5 + '\'' +
                ", userDeeplink='" + userDeeplink + '\'' +
                ", userClickType='" + userClickType + '\'' +
                ", userId=" + userId +
                ", followStatus=" + followStatus +
                ", subscribeStatus=" + subscribeStatus +
                ", contentLinkArray=" + (contentLinkArray != null ? contentLinkArray.toString() : "") +
                '}';
    }
}
