package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * Response wrapper; result holds the home sections.
 */
public class Home2ResponseBean extends BaseResultBody {

    public List<Home2Bean> result;
}
