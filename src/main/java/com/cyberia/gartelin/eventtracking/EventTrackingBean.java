/*
 * Carries one app event: the action, the acting and target users, the viewed group, tag, wallpaper
 * or story, the stay time, a version change and recommendation info. The constructor also fills in
 * locale, market, device and app fields from the running app. EventTrackingModel.uploadData sends
 * lists of these beans, and its failure path stores some of them through DBEventBeanManager.
 * transFormToDB copies an event into a DBEventBean. Environment values are read once at
 * construction, so later changes in AppConfig or the locale don't reach an existing bean.
 */
package com.cyberia.gartelin.eventtracking;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.foundation.database.dbbean.DBEventBean;

import unnamed.AppConfig;
import unnamed.ClickUtils;

public class EventTrackingBean {


    //动作
    private Integer action;
    //点击主体用户id
    private Integer userId;
    //目标用户id
    private Integer targetUserId;
    /**
     * EventTrackingModel drops events whose viewId is 0 before uploading them; a null viewId is
     * kept.
     */
    private Integer viewId;
    //目标主体 groupId
    private Integer groupId;
    //目标主体 标签Id
    private Integer tagId;
    //目标主体 ID
    public String sourceNid;
    //wallpaperId
    private Integer wallpaperId;
    private Integer storyId;
    private long time;
    //停留时间
    private long stay_time;
    /**
     * oldversion and newversion record a version change. Like the other Integer fields they stay
     * null until set, and transFormToDB copies them unchanged, null included.
     */
    private Integer oldversion;
    private Integer newversion;
    //推荐信息
    private String recExt;

    //国家码
    private String countryCode;
    //语言码
    private String languageCode;
    //市场 码
    private String cid;
    //性质 码
    private String eid;
    //区域 码
    private String pid;
    //设备id
    private String did;
    //应用id
    private int appid;
    //平台
    private int os;
    //app版本
    private int appv;

    /**
     * Takes element 0 of the country/language array as the country and element 1 as the language,
     * so the array from ClickUtils must have at least two entries. Market, nature, region and
     * device ids come from AppConfig as strings. appid, os and appv are set to fixed numbers that
     * the setters can overwrite afterwards.
     */
    public EventTrackingBean() {
        String[] contryAndLanguage = ClickUtils.getCountryAndLanguage(GarteLinApplication.instance);
        countryCode = contryAndLanguage[0];
        languageCode = contryAndLanguage[1];

        cid = AppConfig.INSTANCE.getCid();
        eid = AppConfig.INSTANCE.getEid();
        pid = AppConfig.INSTANCE.getPid();
        did = AppConfig.INSTANCE.getDid();

        appid = 1;
        os = 1;

        appv  = 5835;
    }

    public Integer getAction() {
        return action;
    }

    public int getAppid() {
        return appid;
    }

    public int getAppv() {
        return appv;
    }

    public String getCid() {
        return cid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDid() {
        return did;
    }

    public String getEid() {
        return eid;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public Integer getNewversion() {
        return newversion;
    }

    public Integer getOldversion() {
        return oldversion;
    }

    public int getOs() {
        return os;
    }

    public String getPid() {
        return pid;
    }

    public String getRecExt() {
        return recExt;
    }

    public long getStay_time() {
        return stay_time;
    }

    public Integer getStoryId() {
        return storyId;
    }

    public Integer getTagId() {
        return tagId;
    }

    public Integer getTargetUserId() {
        return targetUserId;
    }

    public long getTime() {
        return time;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getViewId() {
        return viewId;
    }

    public Integer getWallpaperId() {
        return wallpaperId;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setAppv(int appv) {
        this.appv = appv;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setNewversion(Integer newversion) {
        this.newversion = newversion;
    }

    public void setOldversion(Integer oldversion) {
        this.oldversion = oldversion;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRecExt(String recExt) {
        this.recExt = recExt;
    }

    public void setStay_time(long stay_time) {
        this.stay_time = stay_time;
    }

    public void setStoryId(Integer storyId) {
        this.storyId = storyId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setTargetUserId(Integer targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setViewId(Integer viewId) {
        this.viewId = viewId;
    }

    public void setWallpaperId(Integer wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    @Override
    public String toString() {
        // Lists every field except sourceNid. Strings are quoted, and boxed fields print null when
        // unset.
        return "EventTrackingBean{" +
                ", action=" + action +
                ", userId=" + userId +
                ", targetUserId=" + targetUserId +
                ", viewId=" + viewId +
                ", groupId=" + groupId +
                ", tagId=" + tagId +
                ", wallpaperId=" + wallpaperId +
                ", storyId=" + storyId +
                ", time=" + time +
                ", stay_time=" + stay_time +
                ", oldversion=" + oldversion +
                ", newversion=" + newversion +
                ", recExt='" + recExt + '\'' +
                ",countryCode='" + countryCode + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", cid='" + cid + '\'' +
                ", eid='" + eid + '\'' +
                ", pid='" + pid + '\'' +
                ", did='" + did + '\'' +
                ", appid=" + appid +
                ", os=" + os +
                ", appv=" + appv +
                '}';
    }

    /**
     * Builds a new DBEventBean on each call by direct field assignment. It copies every field
     * except sourceNid and recExt, so those two never reach the stored row. Boxed values such as
     * action or viewId pass through as null when unset.
     */
    public DBEventBean transFormToDB(){
        DBEventBean dbEventBean = new DBEventBean();
        dbEventBean.countryCode=countryCode;
        dbEventBean.languageCode=languageCode;
        dbEventBean.cid=cid;
        dbEventBean.eid=eid;
        dbEventBean.pid=pid;
        dbEventBean.did=did;
        dbEventBean.appid=appid;
        dbEventBean.os=os;
        dbEventBean.appv=appv;
        dbEventBean.userId=userId;
        dbEventBean.action=action;
        dbEventBean.targetUserId=targetUserId;
        dbEventBean.viewId=viewId;
        dbEventBean.groupId=groupId;
        dbEventBean.tagId=tagId;
        dbEventBean.wallpaperId=wallpaperId;
        dbEventBean.storyId=storyId;
        dbEventBean.time=time;
        dbEventBean.stay_time=stay_time;
        dbEventBean.oldversion=oldversion;
        dbEventBean.newversion=newversion;

        return dbEventBean;

    }

}
