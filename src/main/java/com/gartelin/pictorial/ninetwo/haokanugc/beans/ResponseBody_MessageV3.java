package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;

import java.util.List;

//获取消息
public class ResponseBody_MessageV3 extends BaseResultBody {

    public List<MessageV3> list;

    /**
     * A single message entry. Which fields are filled depends on type.
     */
    public static class MessageV3 {
        public int type;//消息类型：1：私信（序列帧），2：评论，3：at,
        // 4： 评论邀请信（序列帧）5：交互消息 6：我关注的用户更新
        public String fromId;//图片id
        public String content;
        public String groupId;//组图id
        public String commentId;//评论id
        public String targetId;
        public long msgtime;
        /**
         * Example: with count 10, three entries are shown and the number 10 is displayed.
         */
        public int count;//群组消息绘制总数，不足显示真实条数。超过显示数字为count值。大于3显示加载中。
        public String followUserId;//更新我关注的用户id
        public String followUserName;//更新我关注的用户名
        public String followUserUrl;//更新我关注的用户头像
        public String reportClickUrl;//举报链接
        public String owerId;//被操作者id
        public long reportTime;//被操作的时间戳

        /**
         * Filled for the types marked as sequence frames (1 and 4). Null otherwise.
         */
        public List<MessageV3Group> groupList;//组列表消息，有序列帧
        public List<MessageV3User> userList;

    }


    public static class MessageV3Group {
        public String groupId;
        public String smallUrl;
        public String groupContent;
        /**
         * Mention data for groupContent. Null when absent.
         */
        public List<AtPersonKeyWordBean> contentExtra;


    }
    public static class MessageV3User {
        public String userId;
        public String userName;
        public String userUrl;
    }
}
