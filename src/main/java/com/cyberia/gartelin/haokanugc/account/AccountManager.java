/*
 * Records which user IDs have logged in on the device and which user is current, stored in ORMLite
 * tables reached through MyDatabaseHelper. Writes (add, remove, clear, set current) run on an
 * RxJava io worker that disposes itself after its task, while reads query synchronously on the
 * calling thread. When the singleton is first created, it copies a logged-in HkAccount into the
 * login table if that table is empty. The same check runs again after a login adds a new ID and
 * after a delete completes.
 */
package com.cyberia.gartelin.haokanugc.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

public class AccountManager {
    public static final String TAG = "AccountManager";
    public static AccountManager userManager;

    /**
     * Double-checked creation under the class lock. Only the context passed on the first call is
     * used for the one-time load; later contexts are ignored.
     */
    public static AccountManager getInstance(Context context){
        if (userManager == null){
            synchronized (AccountManager.class){
                if(userManager == null){
                    userManager = new AccountManager();
                    userManager.loadAccountInfo(context);
                }
            }
        }
        return userManager;
    }

    private void loadAccountInfo(Context context){//一个自己数据库保存的账号信息,另一个是HkAccount保存的信息

        // Needs a non-null context, because a null context makes this list null.
        List<DBAccountHasLogin> accountsFromDB = getLoginAccountDBList(context);

        // The copy happens only when a token is held, no login rows exist yet, and the app is in
        // normal-user mode. It records the UID of a freshly initialised HkAccount through
        // saveAccountIdWhenLoadOldVersionData.
        if(!TextUtils.isEmpty(HkAccount.getInstance().mToken) &&
                accountsFromDB.size() == 0 && App.user_type == App.USER_TYPE.NORMAL_USER){//用户登录了，正常用户
            HkAccount account = new HkAccount();
            account.init(context);
            saveAccountIdWhenLoadOldVersionData(context,account);
        }
    }

    public static void addLoginAccountDB(final Context context, String userId){
        if(TextUtils.isEmpty(userId)){
            return;
        }
        // createTime is set to the current time, which getLoginAccountDBList sorts on, newest
        // first.
        DBAccountHasLogin bean = new DBAccountHasLogin(
        userId,System.currentTimeMillis());

        // Each call gets its own io worker, and disposing it at the end of run releases it after
        // this single task. The method returns before the write happens.
        Scheduler.Worker work = Schedulers.io().createWorker();
        work.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // userID is the table id, so adding an existing ID again overwrites its
                    // createTime and moves it to the top of the newest-first list.
                    MyDatabaseHelper.getInstance(context).getDaoQuickly(DBAccountHasLogin.class)
                            .createOrUpdate(bean);   //按id插入或更新

                } catch (Exception e) {
                    e.printStackTrace();
                }

                work.dispose();
            }
        });
    }

    public static void removeLoginAccount(final Context context, String userID, final onDataResponseListener<Object>listener){
        // All three arguments are required; if one is missing, nothing runs and the listener is
        // never called.
        if(context == null || TextUtils.isEmpty(userID) || listener == null){
            return;
        }

        // onBegin fires on the caller's thread, before the delete is queued.
        listener.onBegin();

        Scheduler.Worker work = Schedulers.io().createWorker();
        work.schedule(new Runnable() {
            @Override
            public void run() {
                MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(context);
                try {
                    // Deleting an unknown ID removes nothing. The listener receives onDataSucess
                    // whether or not this call threw.
                    databaseHelper.getDaoQuickly(DBAccountHasLogin.class).deleteById(userID);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hands the callback to App.sMainHanlder instead of calling it on the io thread.
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataSucess(null);
                    }
                });

                work.dispose();
            }
        });
    }

    /**
     * Returns null for a null context, and an empty list when the query throws. Callers such as
     * getAccountCount and getAccountUIDs call size() on the result directly.
     */
    public static List<DBAccountHasLogin> getLoginAccountDBList(Context context){
        if(context == null ){
            return null;
        }
        List<DBAccountHasLogin> list = new ArrayList<>();
        MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(context);
            try {
                list = databaseHelper.getDaoQuickly(DBAccountHasLogin.class)
                        .queryBuilder().orderBy(
                                DBAccountHasLogin.CREATE_TIME,false).query(); //按时间倒序排序


            } catch (Exception e) {
                e.printStackTrace();
            }
        return list;
    }

    public interface  RemoveLoginAccountDataListener {

        void removeComplete();
    }

    public int getAccountCount(Context context){
        int count = 0;
        count = getLoginAccountDBList(context).size();
        return count;
    }

    /**
     * Builds one HkAccount per stored ID, in the same newest-first order; an empty table gives an
     * empty list.
     */
    public ArrayList<HkAccount> getAccountUIDs(Context context){
        ArrayList<HkAccount> guids = new ArrayList<>();
        List<DBAccountHasLogin> dbAccountHasLogins = getLoginAccountDBList(context);
        if(dbAccountHasLogins.size() > 0){
            for(int i = 0; i < dbAccountHasLogins.size(); i++){
                HkAccount account = new HkAccount();
                account.init(context,dbAccountHasLogins.get(i).userID);
                guids.add(account);
            }
        }

        return guids;
    }



    /**
     * Runs a raw delete on table_account_info_current through the DBCurrentUserInfo DAO, and
     * returns before that delete has run.
     */
    public static void clearAllCurrentUserDatas(final Context context){
        Scheduler.Worker work = Schedulers.io().createWorker();
        work.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    MyDatabaseHelper.getInstance(context).getDaoQuickly(
                            DBCurrentUserInfo.class).executeRawNoArgs("delete from table_account_info_current");//将当前用户数据进行清理
                } catch (Exception e) {
                    e.printStackTrace();
                }

                work.dispose();
            }
        });
    }



    /**
     * An empty userId leaves the current-user table untouched. isGuest is stored as given.
     */
    public static void setCurrentUserInfo(final Context context,String userId,String userTooken,String userNickname,int isGuest){
        if(TextUtils.isEmpty(userId)){
            return;
        }
        // Clearing and inserting run in one background task, so the delete finishes before the
        // insert.
        final DBCurrentUserInfo bean = new DBCurrentUserInfo(userId,userTooken,userNickname,isGuest);

        Scheduler.Worker work = Schedulers.io().createWorker();
        work.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    MyDatabaseHelper.getInstance(context).getDaoQuickly(
                            DBCurrentUserInfo.class).executeRawNoArgs("delete from table_account_info_current");//将当前用户数据进行清理
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each step has its own try, so the insert is still attempted when the delete
                // fails.
                try {
                    MyDatabaseHelper.getInstance(context).getDaoQuickly(DBCurrentUserInfo.class)
                            .createOrUpdate(bean);  //先清空，再插入当前用户数据
                } catch (Exception e) {
                    e.printStackTrace();
                }

                work.dispose();
            }
        });
    }

    /**
     * Only whether any row exists matters here; a null context or a query error answers false.
     */
    public static boolean hasCurrentUserInfo(Context context){

        if(context == null ){
            return false;
        }
        List<DBCurrentUserInfo> list = new ArrayList<>();
        MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(context);

        try {
            list = databaseHelper.getDaoQuickly(DBCurrentUserInfo.class)
                    .queryBuilder().orderBy(
                            "createTime",false).query();


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if(list != null && !list.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Exposes the stored current-user rows as a MatrixCursor whose columns come from
     * UserInfoConst.getUserInfoKeys. A null result means a null context, a query error or no rows.
     */
    public static Cursor queryCurrentUserInfo(Context context){

        if(context == null ){
            return null;
        }
        List<DBCurrentUserInfo> list = new ArrayList<>();
        MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(context);

        try {
            list = databaseHelper.getDaoQuickly(DBCurrentUserInfo.class)
                    .queryBuilder().orderBy(
                            "createTime",false).query();


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if(list == null || list.isEmpty()){
            return null;
        }
        // The second argument only sets the initial row capacity. Each row from
        // UserInfoDatas.toArray must have one value per column, or addRow throws. Rows arrive
        // newest createTime first.
        MatrixCursor curUserInfo = new MatrixCursor(UserInfoConst.getUserInfoKeys(), UserInfoConst.getUserInfoKeys().length);
        for(DBCurrentUserInfo userInfo : list){
            UserInfoDatas detailData = new UserInfoDatas();
            detailData.setUser_id(userInfo.user_id);
            detailData.setUser_token(userInfo.user_token);
            detailData.setUser_nickname(userInfo.user_nickname);
            detailData.setUser_is_guest(userInfo.user_is_guest);
            detailData.setCreatetime(userInfo.createTime);
            curUserInfo.addRow(detailData.toArray());
        }
        return curUserInfo;
    }
    //把userid存入数据库
    public void saveAccountIdWhenLoadOldVersionData(Context context, HkAccount account){
        List<DBAccountHasLogin> list = getLoginAccountDBList(context);

        boolean isExist = false;
        // A match anywhere in the list marks the UID as present, and only then is the insert
        // skipped.
        for(int i=0; i<list.size(); i++){
            if(list.get(i).userID.equals(account.mUID)){
                isExist = true;
            }
        }

        if(!isExist){
            // The insert is queued on an io worker, so a query made right after this returns may
            // not see it yet.
            addLoginAccountDB(context,account.mUID);
        }
    }

    /**
     * 登录成功后  如果数据库不存在当前uid  保存到数据库，并更新account切换账号
     * @param context
     * @param userId
     */
    public void saveAccountIdWhenLogin(Context context, String userId){//登录的时候都会操作
        List<DBAccountHasLogin> list = getLoginAccountDBList(context);

        boolean isExist = false;
        for(int i=0; i<list.size(); i++){
            if(list.get(i).userID.equals(userId)){
                isExist = true;
            }
        }

        if(!isExist){
            addLoginAccountDB(context, userId);
            // loadAccountInfo queries right away, while the insert queued above runs on an io
            // thread. The rows it sees depend on whether that insert has already finished.
            loadAccountInfo(context);//将切换账号重新读一遍
        }
    }

    // Removes stored account by UID, if exists
    @SuppressLint("CommitPrefEdits")
    public void deleteAccountId(final Context context, String userId, final RemoveLoginAccountDataListener removeLoginAccountDataListener) {

        // Only an ID already in the table triggers a delete; otherwise the listener given here is
        // never called.
        List<DBAccountHasLogin> list = getLoginAccountDBList(context);

        boolean isExist = false;
        for(int i=0; i<list.size(); i++){
            if(list.get(i).userID.equals(userId)){
                isExist = true;
            }
        }

        if(isExist){
            removeLoginAccount(context, userId, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataEmpty() {
                }

                @Override
                public void onDataSucess(Object object) {//删除后重新读取账号并通知回调
                    loadAccountInfo(context);
                    if(removeLoginAccountDataListener != null){
                        removeLoginAccountDataListener.removeComplete();
                    }
                }

                @Override
                public void onDataFailed(String error) {

                }

                @Override
                public void onNetError() {

                }
            });
        }
    }
}
