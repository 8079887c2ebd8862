/*
 * Holds one video clip's edit state: trim points, speed, volume, rotation, scale, pan and centre
 * offsets, plus the crop box edges and the scroll distance. It is a Parcelable. writeToParcel
 * writes the fifteen fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Getters and setters store and return values as given, with
 * no range checks.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoClipInfo implements Parcelable {
    private int      rotation             = 0;       //在播放器中的反转
    /**
     * m_speed, m_trimIn and m_trimOut start at -1 rather than 0, so code that tests whether they
     * still hold their initial value must compare against -1.
     */
    private float    m_speed              = -1;      //视频是否快进，快退
    private long     m_trimIn             = -1;      //视频的开始时间
    private long     m_trimOut            = -1;      //视频的结束时间
    private float    m_volume             = 1.0f;      //音量
    /**
     * Has no initializer, so the angle starts at 0, the same as rotation.
     */
    private int      m_ratateAngle;       //旋转角度
    /**
     * Both scale fields start at -2 and keep that value until setM_scaleX or setM_scaleY is
     * called.
     */
    private int      m_scaleX             = -2;      //横向缩放大小
    private int      m_scaleY             = -2;      //纵向缩放大小
    private float    m_pan                = 0;     //横向位置偏移
    private float    m_scan               = 0;     //纵向位置偏移
    private double   m_transFormX         = 0;   //视频的中心偏移：x轴
    private double   m_tranFormY          = 0;    //视频的中心偏移：y轴

    //剪裁框相关信息
    private int      originLeft           = 0;    //剪裁框左侧距预览视频左侧距离
    private int      originRight          = 0;    //剪裁框右侧距预览视频左侧距离
    private int      scrollX              = 0;    //播放在屏幕中实际的滚动距离

    /**
     * Leaves every field at its initializer value; the Parcel constructor is the other way an
     * instance is built.
     */
    public VideoClipInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and type of these writes form the parcel layout, so the Parcel constructor
        // must read the same types in the same order. Swapping two writes of the same type, such
        // as m_scaleX and m_scaleY, would silently swap those values on the reading side. Moving
        // an int past a long would misalign every later read.
        dest.writeInt(this.rotation);
        dest.writeFloat(this.m_speed);
        dest.writeLong(this.m_trimIn);
        dest.writeLong(this.m_trimOut);
        dest.writeFloat(this.m_volume);
        dest.writeInt(this.m_ratateAngle);
        dest.writeInt(this.m_scaleX);
        dest.writeInt(this.m_scaleY);
        dest.writeFloat(this.m_pan);
        dest.writeFloat(this.m_scan);
        dest.writeDouble(this.m_transFormX);
        dest.writeDouble(this.m_tranFormY);
        dest.writeInt(this.originLeft);
        dest.writeInt(this.originRight);
        dest.writeInt(this.scrollX);
    }

    /**
     * Mirrors writeToParcel field by field: int, float, long, long, float, three ints, two floats,
     * two doubles, three ints.
     */
    public VideoClipInfo(Parcel in) {
        this.rotation = in.readInt();
        this.m_speed = in.readFloat();
        this.m_trimIn = in.readLong();
        this.m_trimOut = in.readLong();
        this.m_volume = in.readFloat();
        this.m_ratateAngle = in.readInt();
        this.m_scaleX = in.readInt();
        this.m_scaleY = in.readInt();
        this.m_pan = in.readFloat();
        this.m_scan = in.readFloat();
        this.m_transFormX = in.readDouble();
        this.m_tranFormY = in.readDouble();
        this.originLeft = in.readInt();
        this.originRight = in.readInt();
        this.scrollX = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a parcel, and it must stay public, static and
     * named CREATOR for Parcel to find it.
     */
    public static final Parcelable.Creator<VideoClipInfo> CREATOR = new Parcelable.Creator<VideoClipInfo>() {
        @Override
        public VideoClipInfo createFromParcel(Parcel source) {
            return new VideoClipInfo(source);
        }

        @Override
        public VideoClipInfo[] newArray(int size) {
            return new VideoClipInfo[size];
        }
    };

    /**
     * The accessors return the raw stored values, so if no setter ran, the -1 and -2 defaults come
     * back unchanged.
     */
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

    public void setM_trimOut(long m_trimOut) {
        this.m_trimOut = m_trimOut;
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
}
