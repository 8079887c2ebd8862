/*
 * Builds the picker's album list from the device MediaStore off the main thread. loadData calls
 * onBegin, then on an RxJava IO thread queries JPEG and PNG images newest first, drops tiny,
 * missing and already chosen images, and groups the rest by bucket name into a LinkedHashMap whose
 * first entry is an all-images album. Each map entry becomes a SelectFolderBean with its count,
 * cover and image list, and the finished list or any error is handed to the listener on the main
 * thread.
 */
package com.gartelin.haokanugc.uploadimg.selectimg;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectImgModel {

    public static void loadData(final BaseActivity activity, final ArrayList<SelectImgBean> preSeletedImgBeans,
                                final onDataResponseListener<ArrayList<SelectFolderBean>> resultListener) {
        // Runs at once on the calling thread, before the query starts; the result callbacks come
        // later on the main thread.
        resultListener.onBegin();

        //将耗时操作放在worker线程中，将处理结果处理放在主线程中
        Observable
                .create(new Observable.OnSubscribe<ArrayList<SelectFolderBean>>() {
                    @Override
                    public void call(Subscriber<? super ArrayList<SelectFolderBean>> subscriber) {
                        ContentResolver contentResolver = activity.getContentResolver();
                        // Only JPEG and PNG rows, newest DATE_TAKEN first; that order sets both
                        // the image order inside each album and which image becomes the cover.
                        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                                        MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                        MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.SIZE,
                                        MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                        try {
                            // Insertion order is kept, so the all-images entry put first stays
                            // first and the other folders follow in the order of their newest
                            // image.
                            LinkedHashMap<String, ArrayList<SelectImgBean>> preSortMap = new LinkedHashMap<String, ArrayList<SelectImgBean>>();
                            final ArrayList<SelectImgBean> imgList = new ArrayList<SelectImgBean>();
                            // This list receives every accepted image, not only one folder's.
                            preSortMap.put(activity.getString(R.string.selectimgall), imgList);

                            while (cursor.moveToNext()) {
                                //获取图片的路径
                                String path = cursor.getString(cursor.getColumnIndex(
                                        MediaStore.Images.Media.DATA));
                                int width = cursor.getInt(cursor.getColumnIndex(
                                        MediaStore.Images.Media.WIDTH));
                                int height = cursor.getInt(cursor.getColumnIndex(
                                        MediaStore.Images.Media.HEIGHT));
                                int degree = cursor.getInt(cursor.getColumnIndex(
                                        MediaStore.Images.Media.ORIENTATION));
                                int size = cursor.getInt(cursor.getColumnIndex(
                                        MediaStore.Images.Media.SIZE));
                                int imgId = cursor.getInt(cursor.getColumnIndex(
                                        MediaStore.Images.Media._ID));
                                String folderName = cursor.getString(cursor.getColumnIndex(
                                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                                // Rows with a width or height of 0 or 1 are dropped before any
                                // other check.
                                if (width > 1 && height > 1) {
                                    if (preSeletedImgBeans != null) {
                                        boolean isExist = false;
                                        // Linear scan per row: an image whose _ID, as a string,
                                        // matches the imgId of a bean in preSeletedImgBeans is
                                        // left out of every album in the result.
                                        for (int i = 0; i < preSeletedImgBeans.size(); i++) {
                                            SelectImgBean preSelectedImgBean = preSeletedImgBeans.get(i);
                                            if (preSelectedImgBean.imgId.equals(String.valueOf(imgId))) {
                                                isExist = true;
                                                break;
                                            }
                                        }
                                        if (isExist)
                                            continue;
                                    }

                                    File imgFile = new File(path);
                                    // Skips rows whose file is no longer on disk at the stored
                                    // path.
                                    if (imgFile.exists()) {
                                        SelectImgBean imgBean = new SelectImgBean();
                                        imgBean.imgUrl = path;
                                        imgBean.width = width;
                                        imgBean.height = height;
                                        imgBean.degree = degree;
                                        imgBean.size = size;
                                        imgBean.imgId = String.valueOf(imgId);

                                        // Root fields start equal to the current path, size and
                                        // rotation.
                                        imgBean.rootImgUrl = path;
                                        imgBean.rootWidth = width;
                                        imgBean.rootHeight = height;
                                        imgBean.rootDegree = degree;

                                        imgList.add(imgBean);

                                        // Example: rows from Camera, Screenshots, Camera as images
                                        // a, b, c end as all=[a,b,c], Camera=[a,c],
                                        // Screenshots=[b]; the same bean object sits in the all
                                        // list and in its folder list.
                                        if (preSortMap.containsKey(folderName)) {
                                            ArrayList<SelectImgBean> imgFolderList = preSortMap.get(folderName);
                                            imgFolderList.add(imgBean);
                                        } else {
                                            ArrayList<SelectImgBean> pathbeans = new ArrayList<SelectImgBean>();
                                            pathbeans.add(imgBean);
                                            preSortMap.put(folderName, pathbeans);
                                        }
                                    }
                                }
                            }

                            ArrayList<SelectFolderBean> folderList = new ArrayList<SelectFolderBean>();
                            Set<Map.Entry<String, ArrayList<SelectImgBean>>> pathBeanList = preSortMap.entrySet();
                            for (Map.Entry<String, ArrayList<SelectImgBean>> entry : pathBeanList) {
                                SelectFolderBean folderBean = new SelectFolderBean();
                                folderBean.folderName = entry.getKey();
                                ArrayList<SelectImgBean> value = entry.getValue();
                                // The all-images entry is always present and can hold 0 images, in
                                // which case coverUrl stays null.
                                folderBean.imgCount = value.size();
                                if (value.size() > 0) {
                                    // Index 0 is the newest accepted image because of the
                                    // DATE_TAKEN DESC sort.
                                    folderBean.coverUrl = value.get(0).imgUrl;
                                }
                                folderBean.imgList = value;

                                folderList.add(folderBean);
                            }
                            // Clearing the map does not empty the lists, because each folder bean
                            // already holds a reference to its own list.
                            preSortMap.clear();

                            // Emitted once with the whole list; the subscriber's onNext passes it
                            // to onDataSucess on the main thread.
                            subscriber.onNext(folderList);
                        } catch (Exception e) {
                            // Any failure while reading, including a null cursor reaching
                            // moveToNext, is reported through onDataFailed with the exception's
                            // message.
                            subscriber.onError(e);
                        } finally {
                            // Closed on success and on failure; the null check covers a query that
                            // returned no cursor.
                            if (cursor != null) {
                                cursor.close();
                            }
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<SelectFolderBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        resultListener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<SelectFolderBean> folderBeans) {
                        resultListener.onDataSucess(folderBeans);
                    }
                });
    }

}
