/*
 * Holds one ad material response as an extension of BaseResultBody. It carries display fields
 * (button colour and text strings, cover, head and video URLs, width and height), link fields
 * (link, scheme and link type) and two lists of URLs, clickLinks and exposureLinks. Every field
 * but isMute is private with a plain getter and setter. isMute is public and defaults to false, so
 * it can be read and set either directly or through isMute() and setMute(). The class is not
 * Parcelable and has no logic beyond field access.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class MaterialAdBean extends BaseResultBody {

	/**
	 * Colours are kept as strings, and no parsing or validation happens in this class.
	 */
	private String advBtnColor;
	private String advBtnText;
	private String advBtnTextColor;
	private String advCoverUrl;
	private String advDes;
	private String advHeadUrl;
	/**
	 * Height and width are stored as given, and nothing here scales them or works out a ratio from
	 * them.
	 */
	private int advHeight;
	private String advId;
	private String advLink;
	private String advLinkScheme;
	private String advNickname;
	/**
	 * advType is an int while linkType is a string, and neither is interpreted here.
	 */
	private int advType;
	private String advVideoUrl;
	private int advWidth;
	private String linkType;

	/**
	 * Both lists stay null unless set. Their getters return the same references, so edits made
	 * through a getter change this bean.
	 */
	private List<String> clickLinks;

	private List<String> exposureLinks;

	/**
	 * The field and the accessor isMute() share a name, which Java allows. setMute writes this
	 * same field.
	 */
	public boolean isMute = false;

	public String getAdvBtnColor() {
	return advBtnColor;
}

public String getAdvBtnText() {
	return advBtnText;
}

public String getAdvBtnTextColor() {
	return advBtnTextColor;
}

public String getAdvCoverUrl() {
	return advCoverUrl;
}

public String getAdvDes() {
	return advDes;
}

public String getAdvHeadUrl() {
	return advHeadUrl;
}

public int getAdvHeight() {
	return advHeight;
}

public String getAdvId() {
	return advId;
}

public String getAdvLink() {
	return advLink;
}

public String getAdvLinkScheme() {
	return advLinkScheme;
}

public String getAdvNickname() {
	return advNickname;
}

public int getAdvType() {
	return advType;
}

public String getAdvVideoUrl() {
	return advVideoUrl;
}

public int getAdvWidth() {
	return advWidth;
}

public List<String> getClickLinks() {
	return clickLinks;
}

public List<String> getExposureLinks() {
	return exposureLinks;
}

public String getLinkType() {
	return linkType;
}

public boolean isMute() {
	return isMute;
}

public void setAdvBtnColor(String advBtnColor) {
	this.advBtnColor = advBtnColor;
}

public void setAdvBtnText(String advBtnText) {
	this.advBtnText = advBtnText;
}

public void setAdvBtnTextColor(String advBtnTextColor) {
	this.advBtnTextColor = advBtnTextColor;
}

public void setAdvCoverUrl(String advCoverUrl) {
	this.advCoverUrl = advCoverUrl;
}

public void setAdvDes(String advDes) {
	this.advDes = advDes;
}

public void setAdvHeadUrl(String advHeadUrl) {
	this.advHeadUrl = advHeadUrl;
}

public void setAdvHeight(int advHeight) {
	this.advHeight = advHeight;
}

public void setAdvId(String advId) {
	this.advId = advId;
}

public void setAdvLink(String advLink) {
	this.advLink = advLink;
}

public void setAdvLinkScheme(String advLinkScheme) {
	this.advLinkScheme = advLinkScheme;
}

public void setAdvNickname(String advNickname) {
	this.advNickname = advNickname;
}

public void setAdvType(int advType) {
	this.advType = advType;
}

public void setAdvVideoUrl(String advVideoUrl) {
	this.advVideoUrl = advVideoUrl;
}

public void setAdvWidth(int advWidth) {
	this.advWidth = advWidth;
}

public void setClickLinks(List<String> clickLinks) {
	this.clickLinks = clickLinks;
}

public void setExposureLinks(List<String> exposureLinks) {
	this.exposureLinks = exposureLinks;
}

public void setLinkType(String linkType) {
	this.linkType = linkType;
}

public void setMute(boolean mute) {
	isMute = mute;
}
}
