package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;

import java.util.List;

/**
 * Profile data for an author page. Most counters are ints and default to 0 when a key is absent.
 */
public class ResponseBody_Authorinfo extends BaseResultBody {
    /**
     * {"status":0,"err":"200",
     * "authorId":"1",
     * "authorSign":"访问作者个人主页",
     * "authorMakeCount":0,
     * "authorCollectCount":9,
     * "fansCount":0,
     * "followsCount":0,
     * "authInfo":"",
     * "authEct":"",
     * "authStatus":"",
     * "pAuth":"",
     * "vType":"",
     * "wallpaperCount":0,
     * "payH5Url":"",
     * "payStatus":1,
     * "vipLevel":1,
     * "isMask":1,
     * "isPullblack":0,
     * "likeImgCount":0,
     * "bgImage":"",
     * "shareUrl":"",
     * "sex":0,
     * "region":"",
     * "isFan":0,
     * "isFollow":0,
     * "homePage":"",
     * "mobile":"",
     * "authorUrl":"",
     * "relationType":"8",
     * "relationName":"Guest",
     * "comAuth":""
     * }
     */

    public String authorId;
    /** The updated user's own id, name and sign, as the profile update answers them. */
    public String userId;
    public String nickname;
    public String sign;
    public String authorName;
    public String authorSign;
    public int authorMakeCount;
    public int authorCollectCount;
    public int fansCount;
    public int followsCount;
    public String authInfo;
    public String authEct;
    public String authStatus;
    public String pAuth;
    public String vType;
    public int wallpaperCount;
    public String payH5Url;
    public int payStatus;                 //0-免费用户,1-付费用户
    public int vipLevel;                //当前用户是否为VIP，0非Vip，1月Vip，2季Vip，3半年Vip，4年Vip
    public int isMask;                  //0已开启，1没开启
    public int isPullblack;             //0未拉黑，1拉黑
    public int likeImgCount;            //喜欢的图片数量
    public String bgImage;
    public String shareUrl;
    public int sex;
    public String region;
    public int isFan;
    public int isFollow;
    public String homePage;
    public String mobile;
    public String authorUrl;
    public String authorUrlSmaller;
    public String relationName;
    /**
     * An int here, while the sample sends it as the quoted string "8".
     */
    public int relationType;

    /**
     * Private, so callers go through getIdentity/setIdentity. It is null when the response has no
     * identity array.
     */
    private List<Integer> identity;
    /**
     * Extra mention data for authorSign. Null when absent.
     */
    public List<AtPersonKeyWordBean> signExtra;

    public String comAuth;


    public List<Integer> getIdentity() {
        return identity;
    }

    public void setIdentity(List<Integer> identity) {
        this.identity = identity;
    }
}
