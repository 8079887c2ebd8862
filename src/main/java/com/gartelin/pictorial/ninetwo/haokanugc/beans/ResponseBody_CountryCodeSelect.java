package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;

import java.util.List;

public class ResponseBody_CountryCodeSelect extends BaseResultBody {
    /**
     * {"status":0,"result":[{"zh":"中国大陆","en":"Mainland China","code":"86","shortName":"CN"},
     * {"zh":"美国","en":"United States","code":"01","shortName":"US"}}
     */


    /**
     * code stays a string so leading zeros survive: "01" would become 1 as a number.
     */
    public List<CountryCodeBean> result;

}
