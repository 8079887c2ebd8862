package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.cyberia.gartelin.http.bean.GuideRecommendBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import java.util.List;

/**
 * The users recommended on the guide page.
 */
public class GuideRecommendBeans extends BaseResultBody {
    public List<GuideRecommendBean> result;
}
