package com.gartelin.pictorial.ninetwo.events;

/**
 * 广播刷新红点*
 */
public class EventRefreshRedPoint {
    public int count, fanscount, likecount, commentcount, notecount;
    public int atCount, sysMsgCount, chatCount;
    public int type;//1代表原红点关注处红点

    /**
     * Eight ints of one type, so swapping two still compiles and shows counts in the wrong places.
     * type is not set here and stays 0 until setType.
     */
    public EventRefreshRedPoint(int count, int fanscount, int likecount, int commentcount, int notecount,
                                int atCount, int sysMsgCount, int chatCount) {
        this.count = count;
        this.fanscount = fanscount;
        this.likecount = likecount;
        this.commentcount = commentcount;
        this.notecount = notecount;
        this.atCount = atCount;
        this.sysMsgCount = sysMsgCount;
        this.chatCount = chatCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
