/*
 * Stores tracked events in a local ORMLite table of DBEventBean rows and reads them back as
 * EventTrackingBean objects, through one shared instance. Inserts and deletes run on an RxJava io
 * worker created for that call, so they return before the database is touched. The read runs on
 * the calling thread and returns rows newest first. A read made right after an add may therefore
 * miss the new row.
 */
package com.cyberia.gartelin.eventtracking;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.DBEventBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

public class DBEventBeanManager {
    public static final String TAG = "DBEventBeanManager";

    private static volatile DBEventBeanManager eventBeanManager = null;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static DBEventBeanManager getInstance() {
        //双重检查锁
        if (null == eventBeanManager) {
            synchronized (DBEventBeanManager.class) {
                if (null == eventBeanManager) {
                    eventBeanManager = new DBEventBeanManager();
                }
            }
        }
        return eventBeanManager;
    }

    public void addEventLogBeanDB(final  Context context, final EventTrackingBean bean){
        if (context == null || bean==null){
            return;
        }
        // Converted on the calling thread, before the task is queued.
        final DBEventBean dbEventBean=bean.transFormToDB();
        Scheduler.Worker work = Schedulers.io().createWorker();
        work.schedule( () -> {
            try {
                MyDatabaseHelper helper = MyDatabaseHelper.getInstance(context);

                Dao dao = helper.getDaoQuickly(DBEventBean.class);
                // createOrUpdate inserts, or replaces the row with the same id, so saving one
                // event twice leaves a single row.
                dao.createOrUpdate(dbEventBean);
                Logger.debug(TAG, "addEventLogBeanDB "+bean.getAction());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Outside the try, so the worker is released even when the database call throws.
            work.dispose();
        });
    }

    public void  deleteEventLogBeanList(final  Context context,final  List<EventTrackingBean> eventTrackingBeanList){
        if (context==null || eventTrackingBeanList==null || eventTrackingBeanList.size()<=0){
            return;
        }

        Scheduler.Worker work = Schedulers.io().createWorker();

        work.schedule( () -> {
            MyDatabaseHelper helper = MyDatabaseHelper.getInstance(context);

            try {

                Dao dao = helper.getDaoQuickly(DBEventBean.class);

                for (EventTrackingBean bean : eventTrackingBeanList) {
                    // Rows are looked up by the bean's time as the id; deleteById returns the
                    // count removed, so 1 means the row existed and 0 passes silently.
                    if (dao.deleteById(Long.valueOf(bean.getTime())) == 1) {
                        Logger.debug(TAG, "deleteEventLogBeanList "+bean.getAction()+ " did: "+bean.getDid());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            work.dispose();
        });

    }

    public List<EventTrackingBean> getEventLogBeanList(final Context context){
        if (context==null){
            return null;
        }
        List<EventTrackingBean> eventTrackingBeanList=new ArrayList();
        List<DBEventBean> dbeventList=null;
        MyDatabaseHelper helper = MyDatabaseHelper.getInstance(context);

        try {
            Dao dao =helper.getDaoQuickly(DBEventBean.class);
            QueryBuilder qb = dao.queryBuilder();
            // false means descending order, so the most recent time comes first.
            qb.orderBy("time", false);
            dbeventList =  qb.query();

        }catch (Exception e){
            e.printStackTrace();
            // Returns null on failure or on a null context, but an empty list when the table has
            // no rows.
            return null;
        }


        for (DBEventBean dbEventBean : dbeventList) {
            EventTrackingBean bean=dbEventBean.transFormToEventBean();
            eventTrackingBeanList.add(bean);
            Logger.debug(TAG, "getEventLogBeanList " +dbEventBean.action);

        }
        return eventTrackingBeanList;
    }

}
