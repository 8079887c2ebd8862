package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * The users recommended on the guide page.
 */
public class GuideRecommendBeans extends BaseResultBody {
    public List<GuideRecommendBean> result;
}
