/*
 * Author profile response. It carries status and err, the author's identity, avatar, signature,
 * home page and counts, a follow flag, VIP and authentication strings, contact fields, and
 * signExtra keyword entries.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;

import java.util.List;

public class ResponseBody_Authorinfo {

    public String err;
    public int status;

    public String authorId;
    public String authorName;
    public String authorUrl;//作者头像
    public String authorSign;//作者签名
    public String homePage;//主页地址
    public int authorCollectCount;//个人收藏总数
    public int authorMakeCount;//个人创作总数
    public int likeImgCount; // 个人喜欢的图片数量
    public int fansCount;//我的粉丝数
    public int followsCount;//关注人数
    public int sex;
    /**
     * 是否关注
     */
    public int isFollow;
    public int vipLevel;
    public String vType;
    public String shareUrl;
    public String authStatus;

    public String pAuth;

    public String authEct;

    public String region;
    public String mobile;
    public String authInfo;//用户已实名认证信息
    public String comAuth;//公司已认证信息

    /**
     * The same AtPersonKeyWord list type that RequestBody_ReleaseImg uses for contentExtra.
     */
    public List<AtPersonKeyWord> signExtra;

}
