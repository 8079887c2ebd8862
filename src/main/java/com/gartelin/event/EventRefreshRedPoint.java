/*
 * Carries unread counts: a total plus fanscount, likecount, commentcount, notecount, atCount and
 * sysMsgCount. The constructor stores count exactly as given; it is not summed from the other
 * counts, so callers must supply a consistent total.
 */
package com.gartelin.event;

public class EventRefreshRedPoint {

    public EventRefreshRedPoint(int count, int fanscount, int likecount, int commentcount, int notecount, int atCount, int sysMsgCount) {
        this.count = count;
        this.fanscount = fanscount;
        this.likecount = likecount;
        this.commentcount = commentcount;
        this.notecount = notecount;
        this.atCount = atCount;
        this.sysMsgCount = sysMsgCount;
    }

    public int count;//总的未读数
    public int fanscount;
    public int likecount;
    public int commentcount;
    public int notecount;
    public int atCount;
    public int sysMsgCount;
}
