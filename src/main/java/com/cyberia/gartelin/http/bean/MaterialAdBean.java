/*
 * Mutable holder for one item's display, link, size and tracking values, with one getter and
 * setter per field and no other logic. It extends BaseResultBody, so it carries whatever that base
 * type declares alongside these fields. Strings and lists stay null and ints stay 0 until set, and
 * nothing here checks or normalises a value.
 */
package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;

import java.util.List;

public class MaterialAdBean extends BaseResultBody {
    private String advCoverUrl;
    private String advLink;
    private String advBtnColor;
    private String advBtnText;
    private String advBtnTextColor;
    private String advNickname;
    private String advHeadUrl;
    private String advDes;
    private String advId;
    private String advLinkScheme;
    /**
     * Neither size is range-checked; if never set, both read 0, so code that divides one by the
     * other must handle 0.
     */
    private int advHeight;
    private int advWidth;

    private String linkType;
    private int advType;
    /**
     * Both link lists are stored and returned by reference with no copy, so changes a caller makes
     * to a returned list show up in this object; either may be null when never set.
     */
    private List<String> clickLinks;
    private List<String> exposureLinks;
    private String advVideoUrl;

    /**
     * Public and also exposed through isMute() and setMute(); writing the field directly has the
     * same effect as the setter, since the setter only assigns it. Starts false.
     */
    public boolean isMute = false;

    public String getAdvCoverUrl() {
        return advCoverUrl;
    }

    public void setAdvCoverUrl(String advCoverUrl) {
        this.advCoverUrl = advCoverUrl;
    }

    public String getAdvLink() {
        return advLink;
    }

    public void setAdvLink(String advLink) {
        this.advLink = advLink;
    }

    public String getAdvBtnColor() {
        return advBtnColor;
    }

    public void setAdvBtnColor(String advBtnColor) {
        this.advBtnColor = advBtnColor;
    }

    public String getAdvBtnText() {
        return advBtnText;
    }

    public void setAdvBtnText(String advBtnText) {
        this.advBtnText = advBtnText;
    }

    public String getAdvBtnTextColor() {
        return advBtnTextColor;
    }

    public void setAdvBtnTextColor(String advBtnTextColor) {
        this.advBtnTextColor = advBtnTextColor;
    }

    public String getAdvNickname() {
        return advNickname;
    }

    public void setAdvNickname(String advNickname) {
        this.advNickname = advNickname;
    }

    public String getAdvHeadUrl() {
        return advHeadUrl;
    }

    public void setAdvHeadUrl(String advHeadUrl) {
        this.advHeadUrl = advHeadUrl;
    }

    public String getAdvDes() {
        return advDes;
    }

    public void setAdvDes(String advDes) {
        this.advDes = advDes;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getAdvLinkScheme() {
        return advLinkScheme;
    }

    public void setAdvLinkScheme(String advLinkScheme) {
        this.advLinkScheme = advLinkScheme;
    }

    public int getAdvHeight() {
        return advHeight;
    }

    public void setAdvHeight(int advHeight) {
        this.advHeight = advHeight;
    }

    public int getAdvWidth() {
        return advWidth;
    }

    public void setAdvWidth(int advWidth) {
        this.advWidth = advWidth;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public List<String> getClickLinks() {
        return clickLinks;
    }

    public void setClickLinks(List<String> clickLinks) {
        this.clickLinks = clickLinks;
    }

    public List<String> getExposureLinks() {
        return exposureLinks;
    }

    public void setExposureLinks(List<String> exposureLinks) {
        this.exposureLinks = exposureLinks;
    }

    public String getAdvVideoUrl() {
        return advVideoUrl;
    }

    public void setAdvVideoUrl(String advVideoUrl) {
        this.advVideoUrl = advVideoUrl;
    }

    /**
     * The field and this method share the name isMute, which Java allows because fields and
     * methods live in separate namespaces.
     */
    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }
}
