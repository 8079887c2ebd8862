/*
 * Response body with three int relationship flags, isFan, isFollow and isBlack, exposed through
 * plain getters and setters that store any value without checks.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

public class ResponseBody_UserRelationship extends BaseResultBody {

	private int isFan;
	private int isFollow;
	private int isBlack;
	
	
	public int getIsFan() {
		return isFan;
	}
	public int getIsFollow() {
		return isFollow;
	}
	public int getIsBlack() {
		return isBlack;
	}
	public void setIsFan(int isFan) {
		this.isFan = isFan;
	}
	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}
	public void setIsBlack(int isBlack) {
		this.isBlack = isBlack;
	}
	
	
}
