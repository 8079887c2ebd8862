/*
 * Holds a reply-list response: a status code, an error message and a list of replies, where each
 * Reply can cross Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor move all fifteen Reply fields in one fixed order, and CREATOR lets the platform
 * rebuild a Reply through that constructor.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseBody_ReplyList {

    public int status;
    public String err;
    public List<Reply> replyList;

    public static class Reply implements Parcelable {
        public String replayId;
        public String commentTargetId;//评论详情页面数据，传入值为0；二级评论详情页面数据mTargetId为该二级评论的commentId
        public String commentId;//回复所属的一级评论ID，在客户端评论回复列表的时候传入该值，拉取回复列表后每条回复结构中该字段将会有值，将被用于回复一条评论
        public int replyType;//增加回复类型  1 表示回复的评论，2表示回复的某条回复
        public String content;
        public String fromUid;
        public String fromUserName;
        public String fromUserUrl;
        public String targetReplyId;//replyType为1时targetId为0
        public String targetUid;
        public String targetUserName;
        public long createtime;
        public int likeNum;
        public int isLike;//0表示未点赞，1表示已点赞
        public String mIsReplying;//表示当前回复是否需要请求网络发评论,1是0否


        @Override
        public int describeContents() {
            // No field holds a file descriptor, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes must match the reads in the Parcel constructor one for
            // one, because a Parcel carries no field names; adding or moving a field on only one
            // side shifts every later value.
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
            // createtime travels as a long, and the reader must use readLong here, or every field
            // after it is misread.
            dest.writeLong(this.createtime);
            dest.writeInt(this.likeNum);
            dest.writeInt(this.isLike);
            dest.writeString(this.mIsReplying);
        }

        /**
         * Leaves every field at its Java default (null or 0) for callers that fill them in one by
         * one.
         */
        public Reply() {
        }

        /**
         * Reads back in exactly the order writeToParcel wrote; a string that was null when written
         * comes back null.
         */
        protected Reply(Parcel in) {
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
         * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and
         * newArray returns a Reply array of the requested size with every slot null.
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
