/*
 * Response body holding a list of replies; only the nested Reply type is Parcelable, not the outer
 * wrapper. Reply carries ids that tie it to a comment or to another reply, author and target user
 * fields, a timestamp and like data. It writes all fifteen of its fields to the parcel in
 * declaration order.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * 一级回复
 */

public class ResponseBody_ReplyList extends BaseResultBody {
    public List<Reply> replyList  ;

    /**
     * Static, so it can be created and parceled without an outer instance;
     * ResponseBody_CommentList.Comment keeps these objects in its replyList and myReply.
     */
    public static class Reply implements Parcelable {

        /**
         * Leaves every string null and every number zero until the fields are set directly.
         */
        public Reply(){}


        public String replayId ;
        /**
         * 如果是一级回复，是被评论的id  如果是二级回复，这是被回复的 一级回复的id
         */
        public String commentTargetId ;
        public String commentId ;
        public int replyType ; // 1回复
        public String content ;
        public String fromUid ;
        public String fromUserName ;
        public String fromUserUrl ;
        public String targetReplyId ;
        public String targetUid ;
        public String targetUserName ;
        public long createtime ;
        public int likeNum ;
        public int isLike ;
        // 是否正在回复
        public String mIsReplying;


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Unlike Comment, Reply also writes mIsReplying, so that marker survives a parcel round
         * trip. The constructor reads the fields back in exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.replayId);
            dest.writeString(this.commentTargetId);
            dest.writeString(this.commentId);
            dest.writeInt(this.replyType);
            dest.writeString(this.content);
            dest.writeString(this.fromUid);
            dest.writeString(this.fromUserName);
            dest.writeString(this.fromUserUrl);
            dest.writeString(this.targetReplyId);
            dest.writeString(this.targetUid);
            dest.writeString(this.targetUserName);
            // createtime is a long written with writeLong, and the reader uses readLong; reading
            // it with readInt would shift every field after it.
            dest.writeLong(this.createtime);
            dest.writeInt(this.likeNum);
            dest.writeInt(this.isLike);
            dest.writeString(this.mIsReplying);
        }

        public Reply(Parcel in) {
            this.replayId = in.readString();
            this.commentTargetId = in.readString();
            this.commentId = in.readString();
            this.replyType = in.readInt();
            this.content = in.readString();
            this.fromUid = in.readString();
            this.fromUserName = in.readString();
            this.fromUserUrl = in.readString();
            this.targetReplyId = in.readString();
            this.targetUid = in.readString();
            this.targetUserName = in.readString();
            this.createtime = in.readLong();
            this.likeNum = in.readInt();
            this.isLike = in.readInt();
            this.mIsReplying = in.readString();
        }

        /**
         * Found by reflection when Comment reads its replies with readList and Reply's class
         * loader, as well as by any other code that unparcels a Reply.
         */
        public static final Creator<Reply> CREATOR = new Creator<Reply>() {
            @Override
            public Reply createFromParcel(Parcel source) {
                return new Reply(source);
            }

            @Override
            public Reply[] newArray(int size) {
                return new Reply[size];
            }
        };


    }
}
