/*
 * Carries per-clip edit settings as plain fields with getters and setters: speed, trim points,
 * volume, angle, scale, pan, scan, transform offsets, and origin and scroll positions. It
 * implements Parcelable so instances can pass between Android components. writeToParcel and the
 * Parcel constructor form a pair: each writes or reads the same fifteen values in one fixed order.
 * The Creator calls that constructor to rebuild an instance.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoClipInfo implements Parcelable {
    private int rotation = 0;
    /**
     * These defaults apply only to instances made with the no-argument constructor, since the
     * Parcel constructor overwrites every field. Speed and both trim points start at -1, and both
     * scales start at -2.
     */
    private float m_speed=-1;
    private long m_trimIn=-1;
    private long m_trimOut=-1;
    private float m_volume =1;
    /**
     * Has no initializer, so it starts at 0 like the other int fields.
     */
    private int m_ratateAngle ;
    private int m_scaleX =-2;
    private int m_scaleY =-2;
    private float m_pan =0;
    private float m_scan=0;
    private double m_transFormX=0;
    private double m_tranFormY=0;
    private int originLeft = 0;
    private int originRight = 0;
    private int scrollX = 0;

    public VideoClipInfo() {

    }

    public float getM_pan() {
        return m_pan;
    }

    public int getM_ratateAngle() {
        return m_ratateAngle;
    }

    public int getM_scaleX() {
        return m_scaleX;
    }

    public int getM_scaleY() {
        return m_scaleY;
    }

    public float getM_scan() {
        return m_scan;
    }

    public float getM_speed() {
        return m_speed;
    }

    public double getM_tranFormY() {
        return m_tranFormY;
    }

    public double getM_transFormX() {
        return m_transFormX;
    }

    public long getM_trimIn() {
        return m_trimIn;
    }

    public long getM_trimOut() {
        return m_trimOut;
    }

    public float getM_volume() {
        return m_volume;
    }

    public int getOriginLeft() {
        return originLeft;
    }

    public int getOriginRight() {
        return originRight;
    }

    public int getRotation() {
        return rotation;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setM_pan(float m_pan) {
        this.m_pan = m_pan;
    }

    public void setM_ratateAngle(int m_ratateAngle) {
        this.m_ratateAngle = m_ratateAngle;
    }

    public void setM_scaleX(int m_scaleX) {
        this.m_scaleX = m_scaleX;
    }

    public void setM_scaleY(int m_scaleY) {
        this.m_scaleY = m_scaleY;
    }

    public void setM_scan(float m_scan) {
        this.m_scan = m_scan;
    }

    public void setM_speed(float m_speed) {
        this.m_speed = m_speed;
    }

    public void setM_tranFormY(double m_tranFormY) {
        this.m_tranFormY = m_tranFormY;
    }

    public void setM_transFormX(double m_transFormX) {
        this.m_transFormX = m_transFormX;
    }

    public void setM_trimIn(long m_trimIn) {
        this.m_trimIn = m_trimIn;
    }

    /**
     * The parameter is named m_timeOut, but it sets m_trimOut.
     */
    public void setM_trimOut(long m_timeOut) {
        this.m_trimOut = m_timeOut;
    }

    public void setM_volume(float m_volume) {
        this.m_volume = m_volume;
    }

    public void setOriginLeft(int originLeft) {
        this.originLeft = originLeft;
    }

    public void setOriginRight(int originRight) {
        this.originRight = originRight;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<VideoClipInfo> CREATOR = new Creator<VideoClipInfo>() {
        @Override
        public VideoClipInfo createFromParcel(Parcel in) {
            return new VideoClipInfo(in);
        }

        @Override
        public VideoClipInfo[] newArray(int size) {
            return new VideoClipInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, which holds here because only
        // primitive values are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. The Parcel constructor reads types and
        // fields in exactly this sequence. Adding, removing or reordering a field here without the
        // same change there makes every later value read from the wrong bytes.
        dest.writeInt(rotation);
        dest.writeFloat(m_speed);
        dest.writeLong(m_trimIn);
        dest.writeLong(m_trimOut);
        dest.writeFloat(m_volume);
        dest.writeInt(m_ratateAngle);
        dest.writeInt(m_scaleX);
        dest.writeInt(m_scaleY);
        dest.writeFloat(m_pan);
        dest.writeFloat(m_scan);
        dest.writeDouble(m_transFormX);
        dest.writeDouble(m_tranFormY);
        dest.writeInt(originLeft);
        dest.writeInt(originRight);
        dest.writeInt(scrollX);
    }

    /**
     * Reads back in the order writeToParcel used: int, float, long, long, float, and so on. A
     * mismatch in type or position would shift every later read.
     */
    public VideoClipInfo(Parcel in) {
        rotation=in.readInt();
        m_speed=in.readFloat();
        m_trimIn=in.readLong();
        m_trimOut=in.readLong();
        m_volume=in.readFloat();
        m_ratateAngle=in.readInt();
        m_scaleX=in.readInt();
        m_scaleY=in.readInt();
        m_pan=in.readFloat();
        m_scan=in.readFloat();
        m_transFormX=in.readDouble();
        m_tranFormY=in.readDouble();
        originLeft=in.readInt();
        originRight=in.readInt();
        scrollX=in.readInt();
    }
}
