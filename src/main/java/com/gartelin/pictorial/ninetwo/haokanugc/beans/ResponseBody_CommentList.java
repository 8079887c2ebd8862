/*
 * Carries a list of comments and a comment count from the network layer and lets them cross a
 * Parcel. The outer class writes the inherited status and err values first, then the comment list
 * and the count. Each Comment in turn writes its own fields and its nested list of
 * ResponseBody_ReplyList.Reply. Comment also holds a reply-in-progress marker, a
 * ReplyListController and a single Reply, none of which is written to the parcel.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.mvc.controller.ReplyListController;

public class ResponseBody_CommentList extends BaseResultBody implements Parcelable {

    public List<Comment> comments ;
    public int commentNum;

    public ResponseBody_CommentList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Status and err live in BaseResultBody and are written through its getters, so they survive
     * the round trip; the Parcel constructor restores them with the matching setters in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getStatus());
        dest.writeString(this.getErr());
        // writeTypedList writes each Comment through its own writeToParcel without a class name,
        // which is why the reader has to pass Comment.CREATOR.
        dest.writeTypedList(comments);
        dest.writeInt(commentNum);
    }

    public ResponseBody_CommentList(Parcel in) {
        this.setStatus(in.readInt());
        this.setErr(in.readString());
        comments = in.createTypedArrayList(Comment.CREATOR);
        commentNum = in.readInt();
    }

    public static final Creator<ResponseBody_CommentList> CREATOR = new Creator<ResponseBody_CommentList>() {
        @Override
        public ResponseBody_CommentList createFromParcel(Parcel source) {
            return new ResponseBody_CommentList(source);
        }

        @Override
        public ResponseBody_CommentList[] newArray(int size) {
            return new ResponseBody_CommentList[size];
        }
    };

    /**
     * One comment with its author fields, counts, timestamp and an embedded list of replies.
     */
    public static class Comment implements Parcelable{

        public String commentId;
        public String targetId;
        public String content;

        public String userName ;
        public String fromUid ;
        public String userUrl ;
        public int vipLevel ;
        public String vType ;

        public int collectNum ;
        public int isLike ;
        public long createtime ;
        public int replyCount ;
        public List<ResponseBody_ReplyList.Reply> replyList;

        // 是否正在回复
        public String mIsReplying;

        /**
         * Marked transient and also left out of writeToParcel, so a Comment rebuilt from a parcel
         * has no controller and one must be attached again afterwards.
         */
        public transient ReplyListController mReplyListController;

        /**
         * Like mIsReplying, this is not part of the parcel format, so it is null on a rebuilt
         * Comment.
         */
        public ResponseBody_ReplyList.Reply myReply;

        public Comment() {
        }


        public ResponseBody_ReplyList.Reply getMyReply() {
            return myReply;
        }

        public void setMyReply(ResponseBody_ReplyList.Reply myReply) {
            this.myReply = myReply;
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
            // writeList stores each Reply together with its class name, unlike the writeTypedList
            // used by the outer class. For that reason the constructor reads the list with
            // readList and Reply's class loader rather than with a CREATOR.
            dest.writeList(this.replyList);
        }

        public Comment(Parcel in) {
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
            // The list is created before readList fills it, so replyList is never null on a
            // rebuilt Comment.
            this.replyList = new ArrayList<ResponseBody_ReplyList.Reply>();
            in.readList(this.replyList, ResponseBody_ReplyList.Reply.class.getClassLoader());
        }

        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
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
