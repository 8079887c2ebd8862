/*
 * Holds an address, an authority int, text content, a group id, a URL and two lists, on top of
 * BaseResultBody, with plain getters and setters. Nothing is validated: Strings and lists stay
 * null and ints stay 0 until set.
 */
package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;

import java.util.List;

public class PreUpdateResultBean extends BaseResultBody {

    private String addr;
    private int authority;
    private String content;
    private int groupId;
    private String url;
    /**
     * Both lists are kept by reference, so a list passed to a setter and later changed by the
     * caller changes what the getter returns; each is null, not empty, when never set.
     */
    private List<AlbumInfoBean> albumList;
    private List<AtPersonKeyWordBean> contentExtra;

    public String getAddr() {
        return addr;
    }

    public List<AlbumInfoBean> getAlbumList() {
        return albumList;
    }

    public int getAuthority() {
        return authority;
    }

    public String getContent() {
        return content;
    }

    public List<AtPersonKeyWordBean> getContentExtra() {
        return contentExtra;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getUrl() {
        return url;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAlbumList(List<AlbumInfoBean> albumList) {
        this.albumList = albumList;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentExtra(List<AtPersonKeyWordBean> contentExtra) {
        this.contentExtra = contentExtra;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
