/*
 * Stores and deletes upload drafts for the signed-in account through an ORMLite database, with
 * each draft's images in its own directory on disk. Every draft id starts with the account's uid
 * plus "_", and the queries keep to the id range from that prefix up to uid plus "`" so they only
 * return the current account's rows. Deletes run on an RxJava io worker and report back through
 * the EventBus or a listener posted to the main handler. The two readers also delete any draft
 * whose cover file is missing or empty before they return, so callers never see such a draft.
 */
package com.gartelin.haokanugc.uploadimg.draft;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.event.EventRemoveDraftSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.database.MyDatabaseHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.FileUtil;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Static helpers only; all state is in the database, on disk and in HkAccount.
 */
public class DraftModel {

	public static final String DRAFT_IMGID_SPIT = ",";
	
	/**
	 * 草稿箱的数据id前缀
	 * @return
	 */
	public static String getDraftPrefix(){
		// Used as the lower bound of the per-account id range; with uid "42", "42_1234567"
		// matches, while "420_5" sorts below "42_" and is excluded.
		return HkAccount.getInstance().mUID +"_";
	}

	/**
	 * Smallest id above every id that starts with the draft prefix ("`" follows "_").
	 */
	private static String getDraftPrefixEnd(){
		return HkAccount.getInstance().mUID +"`";
	}
	
	/**
	 * 生成一个草稿唯一id
	 * @return
	 */
	public static String generateDraftrId(){
		// Ids from the same millisecond are equal, so two drafts created that fast share one id.
		return getDraftPrefix() + System.currentTimeMillis();
	}
	
	/**
	 * 删除草稿箱数据，包括磁盘上的数据
	 * @param context
	 * @param draftId
	 */
	public static void removeDraft(Context context, final String draftId){
		// A null or empty id does nothing, and no event is posted.
		if(TextUtils.isEmpty(draftId)){
			return;
		}
		
		// The database and file work runs off the calling thread; the worker is unsubscribed at
		// the end of the task whether it succeeds or throws.
		final Scheduler.Worker worker = Schedulers.io().createWorker();
		worker.schedule(new Action0() {
			@Override
			public void call() {
				MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(context);
	            try {
	                Dao<DraftDbBean, String> dao = databaseHelper.getDaoQuickly(DraftDbBean.class);
	                // If no row has this id, nothing is deleted and no success event is posted.
	                DraftDbBean bean = dao.queryForId(draftId);
	                if (bean != null) {
	                	Dao<DraftDbChildBean, String> dao1 = databaseHelper.getDaoQuickly(DraftDbChildBean.class);
	                	
	                	//先删除子bean里每一个图片
	                	String[] ids = bean.imageIds.split(DRAFT_IMGID_SPIT);
						// imageIds holds the child ids joined by DRAFT_IMGID_SPIT, so "a,b"
						// deletes children "a" and "b".
						for(int i = 0; i < ids.length; i++){
							dao1.deleteById(ids[i]);
						}

	                	//再删除父类
		                dao.delete(bean);
		                
		                //通知删除成功
		                EventBus.getDefault().post(new EventRemoveDraftSuccess(draftId));
		                
						// The success event is posted on the io thread before the draft directory
						// is deleted.
						FileUtil.deleteContents(UploadImgFileUtil.getDraftDir(context, draftId), true);
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	                
	            }
	            
	            worker.unsubscribe();
			}
		});
	}
	
	/**
	 * 删除一批草稿
	 * @param context
	 * @param list
	 */
	 
	public static void batchRemoveDraft(final Context context, final ArrayList<DraftDbBean> list, final onDataResponseListener<Object> listener){
		// A null argument returns without calling onBegin, so the listener gets no callback at
		// all.
		if(context == null || list == null || listener == null){
			return;
		}
		
		// onBegin runs on the caller's thread; the result callbacks are later posted to the main
		// handler.
		listener.onBegin();
		final Scheduler.Worker worker = Schedulers.io().createWorker();
		worker.schedule(new Action0() {
			@Override
			public void call() {
				MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(context);
	            try {
	                Dao<DraftDbBean, String> dao = databaseHelper.getDaoQuickly(DraftDbBean.class);
                	Dao<DraftDbChildBean, String> dao1 = databaseHelper.getDaoQuickly(DraftDbChildBean.class);
                	// Child rows go before their parent, one draft at a time; an exception ends
                	// the loop and leaves the remaining drafts in place. Each draft's directory is
                	// removed after its rows.
                	for(int i = 0; i < list.size(); i++){
                		DraftDbBean bean = list.get(i);

                		//先删除子bean里每一个图片
	                	String[] ids = bean.imageIds.split(",");
						for(int j = 0; j < ids.length; j++){
							dao1.deleteById(ids[j]);
						}
                		
						//父类删除
                		dao.delete(bean);
                		FileUtil.deleteContents(UploadImgFileUtil.getDraftDir(context, bean.draftId), true);
                	}
	            } catch (final Exception e) {
	                e.printStackTrace();
	                // On failure the listener gets only the exception message, and drafts deleted
	                // before the exception stay deleted.
	                App.sMainHanlder.post(new Runnable() {
	                	@Override
	                	public void run() {
	                		listener.onDataFailed(e.getMessage());
	                	}
	                });
	                // Returning here keeps the success callback below from also firing.
	                worker.unsubscribe();
	                return;
	            }

				App.sMainHanlder.post(new Runnable() {
					@Override
					public void run() {
						listener.onDataSucess(null);
					}
				});
	            worker.unsubscribe();
			}
		});
	}

	/**
	 * 查询当前用户最新的一个草稿，封面文件已不存在的草稿会被删除并继续查询
	 * @param context
	 * @return
	 */
	public static DraftDbBean getFirstDraft(Context context){
		// Runs synchronously on the calling thread and returns null if the account has no usable
		// draft or the query throws.
		DraftDbBean bean = null;
		MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(context);
		try {
			Dao<DraftDbBean, String> dao = databaseHelper.getDaoQuickly(DraftDbBean.class);
			// Each pass takes the newest draft; if its cover is missing or empty, the next pass
			// deletes that row (the parent row only) and asks again, so stale drafts are removed
			// one by one until a good one or none is found.
			while(true){
				if(bean != null){
					//第一时间删除
					dao.delete(bean);
					bean = null;
				}

				bean = getFirstDraftInner(dao, context);
				if(null == bean){
					break;
				}
				File file = new File(bean.coverUrl);
				if (file.exists() && file.length() > 0) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Returns the newest draft by createTime within the current account's id range, or null when
	 * there is none or the query throws.
	 */
	private static DraftDbBean getFirstDraftInner(Dao<DraftDbBean, String> dao, Context context) {
        DraftDbBean bean = null;
        try {
            QueryBuilder<DraftDbBean, String> builder = dao.queryBuilder();

			//按创建时间降序，只取当前用户最新的一个
			List<DraftDbBean> list = builder.orderBy("createTime", false).limit(1L).where().ge("draftId", new SelectArg(getDraftPrefix())).and().lt("draftId", new SelectArg(getDraftPrefixEnd())).query();
			if (null != list && list.size() > 0) {
				bean = list.get(0);
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
	}
	
	
	/**
	 * 获取当前用户的草稿箱列表
	 * @param context
	 * @param listener
	 */
	public static void getDraftList(final Context context, final onDataResponseListener<List<DraftDbBean>> listener){
		// Missing arguments return before onBegin is called.
		if(context == null || listener == null){
			return;
		}

		listener.onBegin();
		// The query and cleanup run on the io scheduler and the result arrives on the main thread.
		Observable.create(new Observable.OnSubscribe<List<DraftDbBean>>() {
			@Override
			public void call(Subscriber<? super List<DraftDbBean>> subscriber) {
				MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(context);
	        	List<DraftDbBean> list = null;
	            try {
	                Dao<DraftDbBean, String> dao = databaseHelper.getDaoQuickly(DraftDbBean.class);
	                //按创建时间降序，查询当前用户的所有草稿
	                list = dao.queryBuilder().orderBy("createTime", false).where().ge("draftId", new SelectArg(getDraftPrefix())).and().lt("draftId", new SelectArg(getDraftPrefixEnd())).query();

	                // Drafts whose cover file is missing or zero-length are dropped from the
	                // result and deleted from the database in one batch.
	                if(list != null){
	                	List<DraftDbBean> removeList = new ArrayList<DraftDbBean>();
	                	for(int i = 0; i < list.size(); i++){
	                		DraftDbBean bean = list.get(i);
							File file = new File(bean.coverUrl);
							if (!file.exists() || file.length() == 0) {
								removeList.add(bean);
							}
	                	}
	                	
	                	if(removeList.size() > 0){
	                		list.removeAll(removeList);
	                		
	                		//第一时间从数据库中删除
		                	dao.delete(removeList);
	                	}
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            // Database exceptions are caught above, so they still emit a list: null if the
	            // query failed, or the already filtered list if only the delete failed.
	            subscriber.onNext(list);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DraftDbBean>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				listener.onDataFailed(e.getMessage());
			}

			@Override
			public void onNext(List<DraftDbBean> list) {
				// A null or empty list is reported as onDataEmpty, not as a failure.
				if(null != list && list.size() > 0){
                    listener.onDataSucess(list);
                }else{
                    listener.onDataEmpty();
                }
			}
		});

	}
}
