/*
 * Stores and reads upload drafts, their per-image rows and their mention-keyword rows in a local
 * ORMLite database through static helpers that run either on the caller's thread or on an RxJava
 * io worker. A draft row keeps the ids of its image rows comma-joined in imgList. Loading drafts
 * drops and deletes rows whose imgList holds no id, and removing a draft deletes the image rows
 * named in that list before the draft row itself. Each background write disposes its own worker
 * once the task ends. Saving a draft posts a DraftChangedEvent on the default EventBus, while list
 * loads and removals report back through onDataResponseListener.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft.upload;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ImageFileUtils;
import unnamed.DraftChangedEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class DraftUploadModel {

    /**
     * Joins image-row ids inside imgList; String.split reads it as a regex, which for a single
     * comma matches just the comma.
     */
    public final static String DRAFT_IDS_SPIT = ",";


    /**
     * 全量刷新草稿List
     */
    public static void getDraftUploadDataList(final Context context, final onDataResponseListener<List<UploadBean>> dataResponseListener) {
        // With a null context or listener nothing happens, so onBegin is never called in that
        // case.
        if (context == null || dataResponseListener == null) {
            return;
        }
        // onBegin runs at once on the caller's thread; the query below runs on an io thread and
        // the result is delivered through AndroidSchedulers.mainThread().
        dataResponseListener.onBegin();
        Observable.create(new ObservableOnSubscribe<List<UploadBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UploadBean>> emitter) throws Exception {
                List<UploadBean> userPublishBeans = new ArrayList<>();
                MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
                try {
                    Dao<DraftDBUploadBean, String> userPublishBeanDao = dbInstance.getDaoQuickly(DraftDBUploadBean.class);
                    QueryBuilder<DraftDBUploadBean, String> builder = userPublishBeanDao.queryBuilder();
                    // createTime descending, so the newest saved draft comes first.
                    List<DraftDBUploadBean> resultList = builder.orderBy("createTime", false).query();
                    if (resultList != null) {
                        List<DraftDBUploadBean> toDeleteList = new ArrayList<>();
                        for (int i = 0; i < resultList.size(); i++) {
                            DraftDBUploadBean uploadBean = resultList.get(i);
                            String ImgListStr = uploadBean.imgList;//imgListStr有可能是""或者","
                            //如果是有效草稿,用于展示于草稿box列表中
                            if (ImgListStr.length() > 0 && ImgListStr.split(DRAFT_IDS_SPIT).length > 0) {
                                userPublishBeans.add(new UploadBean(context, uploadBean));
                            } else {
                                //无效草稿,需要删除
                                toDeleteList.add(uploadBean);
                            }
                        }
                        //需要删除无效数据
                        if (toDeleteList.size() > 0) {
                            // Invalid rows are gathered during the scan and deleted in one batch
                            // once it ends.
                            userPublishBeanDao.delete(toDeleteList);
                        }
                    }
                } catch (Exception e) {
                    // Errors are swallowed and the list built so far is still emitted, so a
                    // database failure reaches the listener as a partial or empty list rather than
                    // through onError.
                    e.printStackTrace();
                }
                emitter.onNext(userPublishBeans);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UploadBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<UploadBean> drafts) {
                        // A null or empty list goes to onDataEmpty instead of onDataSucess.
                        if (drafts != null && drafts.size() > 0) {
                            dataResponseListener.onDataSucess(drafts);
                        } else {
                            dataResponseListener.onDataEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dataResponseListener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Synchronous variant for the caller's thread: number below zero means no limit, otherwise at
     * most number drafts are returned. A draft is also skipped when its built UploadBean has no
     * images. The scan does not stop at the limit, so invalid rows later in the list are still
     * deleted; with number 2 and five valid rows, only the two newest are returned. Returns null
     * only for a null context.
     */
    public static List<UploadBean> getDraftUploadDataList(final Context context, int number) {
        if (context == null) {
            return null;
        }
        List<UploadBean> userPublishBeans = new ArrayList<>();

        MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
        try {
            Dao<DraftDBUploadBean, String> userPublishBeanDao = dbInstance.getDaoQuickly(DraftDBUploadBean.class);
            QueryBuilder<DraftDBUploadBean, String> builder = userPublishBeanDao.queryBuilder();
            List<DraftDBUploadBean> resultList = builder.orderBy("createTime", false).query();
            if (resultList != null) {
                List<DraftDBUploadBean> toDeleteList = new ArrayList<>();
                for (int i = 0; i < resultList.size(); i++) {
                    DraftDBUploadBean uploadBean = resultList.get(i);
                    String ImgListStr = uploadBean.imgList;//imgListStr有可能是""或者","
                    //如果是有效草稿,用于展示于草稿box列表中
                    if (ImgListStr.length() > 0 && ImgListStr.split(DRAFT_IDS_SPIT).length > 0) {
                        if (number < 0) {
                            UploadBean bean = new UploadBean(context, uploadBean);
                            if (bean.imgList != null && bean.imgList.size() > 0) {
                                userPublishBeans.add(bean);
                            }
                        } else if (userPublishBeans.size() < number) {
                            UploadBean bean = new UploadBean(context, uploadBean);
                            if (bean.imgList != null && bean.imgList.size() > 0) {
                                userPublishBeans.add(bean);
                            }
                        }
                    } else {
                        //无效草稿,需要删除
                        toDeleteList.add(uploadBean);
                    }
                }
                //需要删除无效数据
                if (toDeleteList.size() > 0) {
                    userPublishBeanDao.delete(toDeleteList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userPublishBeans;
    }


    /**
     * A missing draftId is filled in before the task is scheduled, so the caller's bean holds its
     * id as soon as this returns.
     */
    public static void addDraftUploadData(final Context context, final DraftDBUploadBean draftDBUploadBean) {
        if (draftDBUploadBean == null) {
            return;
        }
        if (TextUtils.isEmpty(draftDBUploadBean.draftId)) {
            draftDBUploadBean.draftId = generateDraftrId();
        }
        Scheduler.Worker worker = Schedulers.io().createWorker(); //获取一个非阻塞线程
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
                    Dao<DraftDBUploadBean, String> draftDao = dbInstance.getDaoQuickly(DraftDBUploadBean.class);
                    // createTime is reset on every save, so a re-saved draft moves to the top of
                    // the newest-first lists.
                    draftDBUploadBean.createTime = System.currentTimeMillis();
                    // Inserts a new row or overwrites the row with the same draftId.
                    draftDao.createOrUpdate(draftDBUploadBean);

                    //抛出事件
                    EventBus.getDefault().post(new DraftChangedEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //发布消息也需要线程池释放自己
                worker.dispose();

            }
        });

    }

    public static void removeDraftUploadData(final Context context, final String deleteDraftId, final onDataResponseListener<Object> listener) {
        if (context == null || TextUtils.isEmpty(deleteDraftId) || listener == null) {
            return;
        }
        // onBegin is called on the caller's thread before the delete is queued.
        listener.onBegin();
        Scheduler.Worker worker = Schedulers.io().createWorker(); //获取一个非阻塞线程
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
                try {
                    Dao<DraftDBUploadBean, String> draftDao = dbInstance.getDaoQuickly(DraftDBUploadBean.class);
                    Dao<DraftImgBean, String> draftImgDao = dbInstance.getDaoQuickly(DraftImgBean.class);
                    // The draft row is read first because only it knows which image rows belong to
                    // the draft.
                    DraftDBUploadBean draftDBUploadBean = draftDao.queryForId(deleteDraftId);
                    //需要将关联的图片数据删除
                    String[] deleteImgIds = draftDBUploadBean.imgList.split(DRAFT_IDS_SPIT);
                    for (int j = 0; j < deleteImgIds.length; j++) {
                        // Only the database rows are removed here; the image files on disk are
                        // left alone, unlike removeDraftImgBean.
                        draftImgDao.deleteById(deleteImgIds[j]);
                    }
                    draftDao.delete(draftDBUploadBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Success is posted whatever happened inside the try block, so the listener is
                // never sent onDataFailed from here.
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataSucess(null);
                    }
                });
                //发布消息也需要线程池释放自己
                worker.dispose();

            }
        });
    }

    /**
     * Each draft's image rows are deleted before the draft row; an exception ends the loop,
     * leaving the remaining drafts untouched, and success is still posted afterwards.
     */
    public static void removeBatchDraftUploadList(final Context context, final ArrayList<DraftDBUploadBean> list, final onDataResponseListener<Object> listener) {
        if (context == null || list == null || listener == null) {
            return;
        }
        listener.onBegin();
        Scheduler.Worker worker = Schedulers.io().createWorker(); //获取一个非阻塞线程
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
                try {
                    Dao<DraftDBUploadBean, String> draftDao = dbInstance.getDaoQuickly(DraftDBUploadBean.class);
                    Dao<DraftImgBean, String> draftImgDao = dbInstance.getDaoQuickly(DraftImgBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        DraftDBUploadBean uploadBean = list.get(i);
                        //需要将关联的图片数据删除
                        String[] deleteImgIds = uploadBean.imgList.split(DRAFT_IDS_SPIT);
                        for (int j = 0; j < deleteImgIds.length; j++) {
                            draftImgDao.deleteById(deleteImgIds[j]);
                        }
                        draftDao.delete(uploadBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataSucess(null);
                    }
                });
                //发布消息也需要线程池释放自己
                worker.dispose();
            }
        });
    }

    /**
     * Stamps createTime and inserts or replaces the image row on an io worker; unlike
     * addDraftUploadData it posts no event.
     */
    public static void addDraftImgBeanData(final Context context, final DraftImgBean bean) {
        if (bean == null) {
            return;
        }
        Scheduler.Worker worker = Schedulers.io().createWorker(); //获取一个非阻塞线程
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
                    Dao<DraftImgBean, String> draftImgDao = dbInstance.getDaoQuickly(DraftImgBean.class);
                    bean.createTime = System.currentTimeMillis();
                    draftImgDao.createOrUpdate(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //发布消息也需要线程池释放自己
                worker.dispose();
            }
        });
    }

    /**
     * Same pattern as addDraftImgBeanData, for the mention keyword rows.
     */
    public static void addDraftPersonKeyWordData(final Context context, final DraftAtPersonKeyWord bean) {
        if (bean == null) {
            return;
        }
        Scheduler.Worker worker = Schedulers.io().createWorker(); //获取一个非阻塞线程
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
                    Dao<DraftAtPersonKeyWord, String> personKeywordDao = dbInstance.getDaoQuickly(DraftAtPersonKeyWord.class);
                    bean.createTime = System.currentTimeMillis();
                    personKeywordDao.createOrUpdate(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //发布消息也需要线程池释放自己
                worker.dispose();
            }
        });
    }

    /**
     * Runs on the caller's thread; returns null when the id has no row or the query throws.
     */
    public static DraftImgBean getDraftImgBean(final Context context, String draftResId) {
        MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
        DraftImgBean draftImgBean = null;
        try {
            Dao<DraftImgBean, String> draftImgDao = dbInstance.getDaoQuickly(DraftImgBean.class);
            draftImgBean = draftImgDao.queryForId(draftResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return draftImgBean;
    }

    /**
     * The row is deleted before the image file, so if the database call throws, the file is kept.
     */
    public static void removeDraftImgBean(final Context context, final String deleteDraftResId) {
        if (TextUtils.isEmpty(deleteDraftResId)) {
            return;
        }
        Scheduler.Worker worker = Schedulers.io().createWorker(); //获取一个非阻塞线程
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
                try {
                    Dao<DraftImgBean, String> draftImgDao = dbInstance.getDaoQuickly(DraftImgBean.class);
                    draftImgDao.deleteById(deleteDraftResId);
                    FileUtils.deleteFile(ImageFileUtils.getDraftImgFile(context, deleteDraftResId), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //发布消息也需要线程池释放自己
                worker.dispose();
            }
        });
    }

    /**
     * Runs on the caller's thread; returns null when the id has no row or the query throws.
     */
    public static DraftAtPersonKeyWord getDraftPersonKeyWord(final Context context, String personkeyword_id) {
        MyDatabaseHelper dbInstance = MyDatabaseHelper.getInstance(context);
        DraftAtPersonKeyWord personKeyWord = null;
        try {
            Dao<DraftAtPersonKeyWord, String> personKeywordDao = dbInstance.getDaoQuickly(DraftAtPersonKeyWord.class);
            personKeyWord = personKeywordDao.queryForId(personkeyword_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personKeyWord;
    }

    /**
     * 草稿id的前缀: 当前用户id加下划线
     */
    public static String getDraftPrefix() {
        // A userId of 42 gives the prefix "42_".
        return UserManager.getInstance().userId + "_";
    }

    /**
     * Prefix plus the current time in milliseconds, so user 42 gets "42_" followed by that
     * millisecond count.
     */
    public static String generateDraftrId() {
        return getDraftPrefix() + System.currentTimeMillis();
    }

    /**
     * Resource ids extend the draft id, so draft "42_100" gives "42_100_" plus the current
     * milliseconds.
     */
    public static String generateDraftrResId(String draftId) {
        return draftId + "_" + System.currentTimeMillis();
    }
}
