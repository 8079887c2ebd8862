/*
 * Comment-list response: status, err and a list of Comment items, each with author details, a like
 * count and flag, a time, a reply count and its replies. Both classes are Parcelable and write and
 * read their fields by position in matching order. Comment also holds three fields that live only
 * in memory: mReplyListController, mIsReplying and myReply are never written to or read from a
 * Parcel.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.mvc.controller.ReplyListController;

import java.util.ArrayList;
import java.util.List;

public class ResponseBody_CommentList implements Parcelable {
//    {
//        "err": "",
//            "status": 200,
//            "comments": [{
//        "commentId": "",	//评论ID
//                "targetId": "",	//图片ID
//                "content": "",
//                "userName": "",	//评论用户昵称
//                "fromUid": "",	//评论用户ID
//                "userUrl": "",	//评论用户头像
//                "collectNum": 0,	//点赞数
//                "isLike": 0,	//是否点赞
//                "createtime": 0,	//评论时间
//                "replyCount": 0,	//回复数
//                "replyList": [...]	//回复列表
//    }]
//    }
//
    public int status;
    public String err;
    public List<Comment> comments;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status, err, then comments; the Parcel constructor reads them back in that same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.err);
        dest.writeTypedList(this.comments);
    }

    public ResponseBody_CommentList() {
    }

    protected ResponseBody_CommentList(Parcel in) {
        this.status = in.readInt();
        this.err = in.readString();
        // Comment.CREATOR rebuilds each element, which matches writeTypedList writing them without
        // class names.
        this.comments = in.createTypedArrayList(Comment.CREATOR);
    }

    public static final Parcelable.Creator<ResponseBody_CommentList> CREATOR = new Parcelable.Creator<ResponseBody_CommentList>() {
        @Override
        public ResponseBody_CommentList createFromParcel(Parcel source) {
            return new ResponseBody_CommentList(source);
        }

        @Override
        public ResponseBody_CommentList[] newArray(int size) {
            return new ResponseBody_CommentList[size];
        }
    };

    public static class Comment implements Parcelable {
        public String commentId;
        public String targetId;
        public String content;
        public String userName;
        public String fromUid;
        public String userUrl;
        public int vipLevel;
        public String vType;//vip type

        public int collectNum;
        public int isLike;
        public long createtime;
        public int replyCount;
        /**
         * Parceled with writeList, so the reader supplies Reply's class loader to rebuild the
         * entries.
         */
        public List<ResponseBody_ReplyList.Reply> replyList;

        /**
         * Not parceled. After a Comment is rebuilt from a Parcel, this field, mIsReplying and
         * myReply are null, and the caller must set them again.
         */
        public ReplyListController mReplyListController; // 对应的评论回复 控制器
        public String mIsReplying; //判断该评论是不是正在回复回复

        public ResponseBody_ReplyList.Reply myReply;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes thirteen values in a fixed order. vipLevel sits between userUrl and vType, and
         * createtime is the only long, so the constructor must use readInt and readLong at exactly
         * those positions.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.commentId);
            dest.writeString(this.targetId);
            dest.writeString(this.content);
            dest.writeString(this.userName);
            dest.writeString(this.fromUid);
            dest.writeString(this.userUrl);
            dest.writeInt(this.vipLevel);
            dest.writeString(this.vType);
            dest.writeInt(this.collectNum);
            dest.writeInt(this.isLike);
            dest.writeLong(this.createtime);
            dest.writeInt(this.replyCount);
            dest.writeList(this.replyList);
        }

        public Comment() {
        }

        protected Comment(Parcel in) {
            this.commentId = in.readString();
            this.targetId = in.readString();
            this.content = in.readString();
            this.userName = in.readString();
            this.fromUid = in.readString();
            this.userUrl = in.readString();
            this.vipLevel = in.readInt();
            this.vType = in.readString();
            this.collectNum = in.readInt();
            this.isLike = in.readInt();
            this.createtime = in.readLong();
            this.replyCount = in.readInt();
            // A fresh list is allocated so replyList is non-null after unparceling; readList then
            // appends into it.
            this.replyList = new ArrayList<ResponseBody_ReplyList.Reply>();
            in.readList(this.replyList, ResponseBody_ReplyList.Reply.class.getClassLoader());
        }

        /**
         * Used by the outer createTypedArrayList call and whenever a single Comment is unparceled.
         */
        public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel source) {
                return new Comment(source);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };
    }
}
