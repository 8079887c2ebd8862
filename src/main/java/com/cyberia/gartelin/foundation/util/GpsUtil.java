/*
 * Converts points between GPS coordinates and the offset coordinates used by the AMap SDK, gets a
 * single AMap location fix and stores it in static App fields, and opens external map apps through
 * view intents. gps2Gaode leaves the forward conversion to the SDK's CoordinateConverter.
 * gaode2Gps inverts it by hand: calDev computes the offset for a point from the series in calLat
 * and calLon, scaled by the ellipsoid constants, and gaode2Gps subtracts that offset repeatedly.
 * LatLonPoint is the mutable latitude/longitude pair passed between these methods.
 */
package com.cyberia.gartelin.foundation.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.cyberia.gartelin.App;

public class GpsUtil {

    public static final double pi = 3.14159265358979324;
    // 克拉索夫斯基椭球参数长半轴a
    public static final double semiMajorAxis = 6378245.0;
    // 克拉索夫斯基椭球参数第一偏心率的平方
    public static final double eccentricitySquared = 0.00669342162296594323;
    public static GpsUtil instance;

    /**
     * Returns the shared instance and creates it on the first call; every other member is static.
     */
    public static GpsUtil getInstance() {
        if (instance == null) {
            synchronized (GpsUtil.class) {
                instance = new GpsUtil();
            }
        }
        return instance;
    }

    /**
     * 地球坐标系(GPS定位返回坐标) > 火星坐标系（高德地图等使用的经过国测局加密的坐标）
     */
    public static LatLonPoint gps2Gaode(Context mContext, double lat, double lon) {
        //点
        CoordinateConverter converter = new CoordinateConverter(mContext);
        // The source type tells the converter which shift to apply, and convert() then returns the
        // point in the map's frame.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(lat, lon));
        LatLng desLatLng = converter.convert();
        return new LatLonPoint(desLatLng.latitude, desLatLng.longitude);
    }

    /**
     * 火星坐标系(高德地图等使用的经过国测局加密的坐标) > 地球坐标系 粗略
     */
    public static LatLonPoint gaode2Gps(double lat, double lon) {
        // part counts the offset evaluations: one before the loop and part - 1 inside it, so 2
        // means one refinement pass.
        int part = 2;
        // The offset is a function of the true point, which is unknown here, so the first guess
        // evaluates it at the input point itself.
        LatLonPoint tem = calDev(lat, lon);
        double latTem = lat - tem.getLatitude();
        double lonTem = lon - tem.getLongitude();
        for (int index = 0; index < part - 1; index++) {
            // Each pass evaluates the offset again at the current estimate and subtracts it from
            // the original input, not from the estimate, so the estimate moves toward the point
            // whose offset maps back onto the input.
            tem = calDev(latTem, lonTem);
            latTem = lat - tem.getLatitude();
            lonTem = lon - tem.getLongitude();
        }
        return new LatLonPoint(latTem, lonTem);
    }

    public static LatLonPoint calDev(double wgLat, double wgLon) {
        //判断是否应该偏移
        if (isOutOfChina(wgLat, wgLon)) {
            // A zero offset means points outside the box pass through gaode2Gps unchanged, since
            // lat - 0 is lat.
            return new LatLonPoint(0, 0);
        }

        //偏移
        double dLat = calLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = calLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - e²·sin²φ. Dividing by the meridian radius a(1-e²)/magic^1.5 and by the
        // parallel radius (a/√magic)·cosφ, then multiplying by 180/π, turns the series values into
        // degree offsets.
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);

        //点
        return new LatLonPoint(dLat, dLon);
    }

    public static double calLat(double x, double y) {
        // At x = 0, y = 0 every sine and square-root term is zero, so the result is -100. The term
        // √|x| keeps the result defined for negative x.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * java.lang.Math.sqrt(java.lang.Math.abs(x));
        ret += (20.0 * java.lang.Math.sin(6.0 * x * pi) + 20.0 * java.lang.Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * java.lang.Math.sin(y * pi) + 40.0 * java.lang.Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * java.lang.Math.sin(y / 12.0 * pi) + 320 * java.lang.Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double calLon(double x, double y) {
        // At x = 0, y = 0 the result is 300. The longitude series depends on x in all of its sine
        // terms, while calLat uses y in most of them.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * java.lang.Math.sqrt(java.lang.Math.abs(x));
        ret += (20.0 * java.lang.Math.sin(6.0 * x * pi) + 20.0 * java.lang.Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * java.lang.Math.sin(x * pi) + 40.0 * java.lang.Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * java.lang.Math.sin(x / 12.0 * pi) + 300.0 * java.lang.Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    public static boolean isOutOfChina(double lat, double lon) {
        // This is a plain bounding box in degrees, and points lying exactly on an edge count as
        // inside.
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }

    public static void pullGoogle(Context context, String willGo) {
        try {
            // willGo is appended without encoding, so callers must pass text that is already valid
            // in a URI query.
            String uri = "google.navigation:q=" + willGo;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling the intent, is only printed, and the caller
            // gets no signal.
            e.printStackTrace();
        }
    }

    public static void pullAll(Context context, String location, String willGo) {
        try {
            // location becomes the geo: path and willGo its query, and neither is encoded.
            String uri = "geo:" + location + "?q=" + willGo;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pullBaidu(Context context, String location) {
        try {
            // location is inserted into the query as it is, so it must already be in the form the
            // target app expects.
            String uri = "baidumap://map/geocoder?location=" + location + "&src=andr.cyberia.gartelin";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pullGaode(Context context, String location) {
        try {
            Uri uri = Uri.parse("androidamap://viewReGeo?sourceApplication=gartelin&lat=39.92&lon=116.46&dev=1");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both methods are posted to App.sMainHanlder rather than called on the SDK's callback thread.
     */
    public interface MyLocationListener {
        public void locationSuccess();

        public void locationFailed(String error);
    }

    public static void location(Context mContext, MyLocationListener locationListener) {
        //初始化client
        AMapLocationClient mLocationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location and a non-zero error code both end in locationFailed, and in the
                // null case the literal text "null" is passed.
                if (null != aMapLocation) {
                    int errorCode = aMapLocation.getErrorCode();
                    if (errorCode == 0) {//定位成功
                        // Coordinates are stored as decimal strings: latitude 39.9 becomes "39.9".
                        // The App fields are written before the success callback is posted, so the
                        // listener reads the new values.
                        App.sLatitude = aMapLocation.getLatitude() + "";
                        App.sLongitude = aMapLocation.getLongitude() + "";
                        App.sCountry = aMapLocation.getCountry();
                        App.sProvince = aMapLocation.getProvince();
                        App.sCity = aMapLocation.getCity();
                        App.sStreet = aMapLocation.getStreet();

                        if (locationListener != null) {
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    locationListener.locationSuccess();
                                }
                            });
                        }
                    } else {
                        //定位失败
                        if (locationListener != null) {
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The error text is read from the captured location object
                                    // when the posted runnable runs.
                                    locationListener.locationFailed(aMapLocation.getErrorInfo());
                                }
                            });
                        }
                    }
                } else {
                    if (locationListener != null) {
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                locationListener.locationFailed("null");
                            }
                        });
                    }
                }
                // The client is destroyed after every branch. The posted callbacks run later and
                // do not use the client.
                mLocationClient.onDestroy();
            }
        });

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once-location mode delivers a single result, which matches the destroy call in the
        // listener.
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        //设置是否返回地址信息
        option.setNeedAddress(true);
        option.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(option);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * 经纬度点
     */
    public static class LatLonPoint {

        /**
         * Besides positions, calDev also uses this holder for offsets, where (0, 0) means no
         * shift.
         */
        public LatLonPoint(double dLat, double dLon) {
            this.latitude = dLat;
            this.longitude = dLon;
        }

        /**
         * 获取纬度。
         */
        public double getLatitude() {
            return this.latitude;
        }

        /**
         * 一个double值，表示纬度。单位：度。
         */
        public double latitude;

        /**
         * 获取经度。
         */
        public double getLongitude() {
            return this.longitude;
        }

        /**
         * 设置纬度。
         *
         * @param dLatitude 纬度
         */
        public void setLatitude(double dLatitude) {
            this.latitude = dLatitude;
        }

        /**
         * 设置经度。
         *
         * @param dLongitude 经度
         */
        public void setLongitude(double dLongitude) {
            this.longitude = dLongitude;
        }

        /**
         * 一个double值，表示经度。单位：度。
         */
        public double longitude;
    }
}
