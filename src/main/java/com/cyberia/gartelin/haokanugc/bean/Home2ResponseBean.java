/*
 * Response body whose result holds the list of Home2Bean sections.
 */
package com.cyberia.gartelin.haokanugc.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;

import java.util.List;

public class Home2ResponseBean extends BaseResultBody {

    public List<Home2Bean> result;
}
