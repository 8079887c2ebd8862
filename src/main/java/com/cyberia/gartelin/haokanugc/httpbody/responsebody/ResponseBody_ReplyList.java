/*
 * Reply carrying a list of Reply entries plus an outer err and status. Only the nested Reply
 * implements Parcelable; the outer class does not. A Parcel has no field names, so writeToParcel
 * and the Parcel constructor must walk the same fifteen fields in the same order with matching
 * read and write types. CREATOR is the hook Android uses to reach that constructor.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseBody_ReplyList {

    /**
     * replyList : [{"content":"ko","createtime":1511848642000,"replayId":1,"replyType":1,"targetUid":0,"fromUid":1,"isLike":0,"likeNum":0}]
     * status : 1
     */

    public String err;
    public List<Reply> replyList;
    public int status;

    /**
     * Single reply entry; ids and user ids are Strings even where the sample shows numbers, while
     * replyType, likeNum and isLike are ints.
     */
    public static class Reply implements Parcelable {

        /**
         * content : ko
         * createtime : 1511848642000
         * replayId : 1
         * replyType : 1
         * targetUid : 0
         * fromUid : 1
         * isLike : 0
         * likeNum : 0
         */


        public String replayId;
        public String commentTargetId;
        public String commentId;
        public int replyType;
        public String content;
        public String fromUid;
        public String fromUserName;
        public String fromUserUrl;
        public String targetReplyId;
        public String targetUid;
        public String targetUserName;
        /**
         * Written with writeLong and read with readLong; making it an int on only one side would
         * shift every field after it in the Parcel.
         */
        public long createtime;
        public int likeNum;
        public int isLike;
        public String mIsReplying;

        /**
         * Android looks up this public static CREATOR field to rebuild Reply objects;
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
         * array of nulls.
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

        @Override
        public int describeContents() {
            // 0 means the parceled data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the Parcel layout, and the Parcel constructor reads it back in the
            // same order, so a new field must go into both methods at the same position.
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
            dest.writeLong(this.createtime);
            dest.writeInt(this.likeNum);
            dest.writeInt(this.isLike);
            dest.writeString(this.mIsReplying);
        }

        /**
         * Empty constructor for building a Reply field by field; every field keeps its Java
         * default until set.
         */
        public Reply() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; a null String written by
         * writeString comes back as null from readString.
         */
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
    }
}
