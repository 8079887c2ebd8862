/*
 * Holds one ad tracking event: the ad and the action taken on it, plus the device, screen,
 * network, locale, market and app version it happened on. Each field has a plain getter and
 * setter, and nothing is checked or filled in here. EventTrackingModel.uploadAdData sends a list
 * of these under the "actionList" key of its /v1/log/ad request. action, viewId and location are
 * Integer and stay null until set, while every primitive field starts at 0.
 */
package com.cyberia.gartelin.eventtracking;

public class EventTrackingAdBean {

    private String gaid;
    //动作 1：点击 ，2：曝光，3：隐藏（关闭）4：请求；5：响应；6：机会 7：成功返回，8：进入follow页面

    private Integer action;
    //广告唯一ID
    private long adId;
    //1：素材，2：work
    private int adType;
    /**
     * Boxed like location and action, so these can be left unset; they then stay null in the bean
     * and print as "null" in toString.
     */
    private Integer viewId;
    private Integer location;

    //设备品牌
    private String deviceBrand;
    //设备型号
    private String deviceModel;
    //分辨率
    private String resolution;
    //屏幕宽度
    private int sw;
    //屏幕高度
    private int sh;
    //ppi
    private int ppi;
    //网络类型
    private String network;
    //安卓版本
    private String osv;
    private long time;
    //停留时间
    private long stay_time;
    //国家码
    private String countryCode;
    //语言码
    private String languageCode;
    //市场 码
    private int cid;
    //性质 码
    private int eid;
    //区域 码
    private int pid;
    //设备id
    private String did;
    //应用id
    private int appid;
    //平台
    private int os;
    //app版本
    private int appv;

    /**
     * Returns the boxed code, so a caller that unboxes it must handle null. EventTrackingModel
     * keeps the same codes as String constants named AD_ACTION_*, so they must be parsed before
     * setAction; for example, Integer.parseInt(AD_ACTION_EXPOSURE) gives 2.
     */
    public Integer getAction() {
        return action;
    }

    public long getAdId() {
        return adId;
    }

    /**
     * EventTrackingModel's ADTYPE_* constants define 1 and 2 as noted on the field, and add 3 and
     * 4 as further ad types. Nothing here limits the value to that range.
     */
    public int getAdType() {
        return adType;
    }

    public int getAppid() {
        return appid;
    }

    public int getAppv() {
        return appv;
    }

    /**
     * The market, nature and region codes are int here, but String in EventTrackingBean, where
     * AppConfig supplies them as strings. A value copied from there has to be converted to an int
     * first.
     */
    public int getCid() {
        return cid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDid() {
        return did;
    }

    public int getEid() {
        return eid;
    }

    public String getGaid() {
        return gaid;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public Integer getLocation() {
        return location;
    }

    public String getNetwork() {
        return network;
    }

    public int getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public int getPid() {
        return pid;
    }

    public int getPpi() {
        return ppi;
    }

    public String getResolution() {
        return resolution;
    }

    public int getSh() {
        return sh;
    }

    public long getStay_time() {
        return stay_time;
    }

    public int getSw() {
        return sw;
    }

    public long getTime() {
        return time;
    }

    public Integer getViewId() {
        return viewId;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setAppv(int appv) {
        this.appv = appv;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPpi(int ppi) {
        this.ppi = ppi;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }

    public void setStay_time(long stay_time) {
        this.stay_time = stay_time;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setViewId(Integer viewId) {
        this.viewId = viewId;
    }

    @Override
    public String toString() {
        // Covers every field. String fields are wrapped in single quotes and boxed fields are not,
        // so an unset gaid shows as gaid='null' and an unset action as action=null.
        return "EventTrackingAdBean{" +
                "gaid='" + gaid + '\'' +
                ", action=" + action +
                ", adId=" + adId +
                ", adType=" + adType +
                ", viewId=" + viewId +
                ", location=" + location +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", resolution='" + resolution + '\'' +
                ", sw=" + sw +
                ", sh=" + sh +
                ", ppi=" + ppi +
                ", network='" + network + '\'' +
                ", osv='" + osv + '\'' +
                ", time=" + time +
                ", stay_time=" + stay_time +
                ", countryCode='" + countryCode + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", cid=" + cid +
                ", eid=" + eid +
                ", pid=" + pid +
                ", did='" + did + '\'' +
                ", appid=" + appid +
                ", os=" + os +
                ", appv=" + appv +
                '}';
    }
}
