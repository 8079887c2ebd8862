package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * The default images of the guide page.
 */
public class GuideDefaultImgsBean extends BaseResultBody {
    public List<String> result;
}
