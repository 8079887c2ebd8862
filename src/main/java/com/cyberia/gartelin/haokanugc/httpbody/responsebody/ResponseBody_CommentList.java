/*
 * Holds a page of comments with a total count, and makes both the page and each Comment Parcelable
 * so they can pass between Android components. The outer writeToParcel writes status, err, the
 * comment list and commentNum, and the Parcel constructor reads them back in the same order;
 * Comment does the same for its own fields. Comment also carries client-side state, a reply
 * controller, a pending reply and a replying marker, which is never written to the parcel.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.mvc.controller.ReplyListController;

public class ResponseBody_CommentList implements Parcelable {

    public int status;
    public String err;
    public List<Comment> comments;
    public int commentNum;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-arg constructor.
     */
    public ResponseBody_CommentList() {

    }

    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel hands straight
     * to the Parcel constructor.
     */
    public static final Creator<ResponseBody_CommentList> CREATOR = new Creator<ResponseBody_CommentList>() {
        public ResponseBody_CommentList createFromParcel(Parcel source) {
            return new ResponseBody_CommentList(source);
        }

        public ResponseBody_CommentList[] newArray(int size) {
            return new ResponseBody_CommentList[size];
        }
    };

    /**
     * Write order must match the read order in the Parcel constructor exactly (int, string, typed
     * list, int); swapping any step shifts and corrupts every later field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.err);
        // writeTypedList records a null list with a marker, so createTypedArrayList reads it back
        // as null; each element goes through Comment.writeToParcel.
        dest.writeTypedList(this.comments);
        dest.writeInt(this.commentNum);
    }

    public ResponseBody_CommentList(Parcel in) {
        this.status = in.readInt();
        this.err = in.readString();
        // Comment.CREATOR rebuilds each element, pairing with the writeTypedList call above.
        this.comments = in.createTypedArrayList(Comment.CREATOR);
        this.commentNum = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcels only its server fields; mReplyListController, myReply and mIsReplying come back at
     * their defaults after a round trip.
     */
    public static class Comment implements Parcelable {

        public String commentId;
        public String targetId;
        public String content;
        public String userName;
        public String vType;
        public int vipLevel;
        public int isLike;
        public long createtime;
        public String fromUid;//谁发布的评论
        public int replyCount;
        public String userUrl;//谁发布的评论
        public int collectNum;
        public List<ResponseBody_ReplyList.Reply> replyList;

        public ResponseBody_ReplyList.Reply getMyReply() {
            return myReply;
        }

        public void setMyReply(ResponseBody_ReplyList.Reply myReply) {
            this.myReply = myReply;
        }

        /**
         * Not parceled, so after unparceling this is null and must be set again before use.
         */
        public ReplyListController mReplyListController;
        public ResponseBody_ReplyList.Reply myReply;
        public String mIsReplying;

        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            public Comment createFromParcel(Parcel source) {
                return new Comment(source);
            }

            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };

        /**
         * Field order here, including vipLevel before vType, must mirror the Comment(Parcel)
         * constructor one for one.
         */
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
            // writeList stores each Reply with its class name, so reading needs a class loader
            // that can find ResponseBody_ReplyList.Reply.
            dest.writeList(this.replyList);
        }

        /**
         * Needed because the Parcel constructor below removes the implicit no-arg constructor.
         */
        public Comment() {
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
            // A fresh list is made before readList fills it, so a null replyList written out comes
            // back as an empty list, not null.
            this.replyList = new ArrayList<>();
            in.readList(this.replyList, ResponseBody_ReplyList.Reply.class.getClassLoader());
        }

        public int describeContents() {
            return 0;
        }
    }
}
