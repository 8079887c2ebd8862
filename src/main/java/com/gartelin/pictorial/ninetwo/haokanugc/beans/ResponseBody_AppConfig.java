package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.cyberia.gartelin.haokanugc.bean.AbortNotify;
import com.cyberia.gartelin.haokanugc.bean.ConfigBean;

import java.util.List;

public class ResponseBody_AppConfig extends BaseResultBody {
    /*
    {"status":0,"list":
    [{"keyName":"isLoginBypass","keyVal":0},
    {"keyName":"isClearCache","keyVal":0},
    {"keyName":"isJudgementNew","keyVal":0},
    {"keyName":"widthSize","keyVal":320},
    {"keyName":"loadimg","keyVal":0},
    {"keyName":"searchActivity","keyVal":"xxxxxxxxx"},
    {"keyName":"pullActivity","keyVal":"xxxxxxxxx"}]
    ,"listAbortNotify":
    [{"rule":">=6.0","msgZh":"升级最新版本，更强！","msgEn":"update."},
    {"rule":">7.0.0","msgZh":"升级再升级，更强！","msgEn":"update."}]}
    */
    /**
     * One ConfigBean per keyName/keyVal pair. keyVal can be a number or a string.
     */
    public List<ConfigBean> listConfig;
    /**
     * Upgrade notices, each tied to a version rule such as ">=6.0".
     */
    public List<AbortNotify> listAbortNotify;
    /**
     * Null when the response has no recConfig object.
     */
    public RecConfig recConfig;

    /**
     * {
     * "recOnOff":0 //0-原版点击阻力，1-延迟降低版本点击阻力
     * }
     */
    public static class RecConfig {
        /**
         * 0 keeps the original click resistance and 1 switches to the lower-delay version.
         */
        public int recOnOff;
    }
}
