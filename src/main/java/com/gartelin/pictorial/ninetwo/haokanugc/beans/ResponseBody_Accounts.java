/*
 * Response body with a list of AccountBean and a separate size value; size is stored as given and
 * is never computed from the list.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class ResponseBody_Accounts extends BaseResultBody {
	private List<AccountBean> list;
	private int size;

	public List<AccountBean> getList() {
		return list;
	}

	public int getSize() {
		return size;
	}

	public void setList(List<AccountBean> list) {
		this.list = list;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
