package unnamed;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/**
 * The post being put together on the publish pages: the picture picking page sets it, the pages
 * after it (and the guide the picking page returns to) read or observe it.
 */
public class UploadDataManager {
    private static final UploadDataManager INSTANCE = new UploadDataManager();

    private final MutableLiveData<UploadBean> uploadBean = new MutableLiveData<>();

    protected UploadDataManager() {
    }

    public static UploadDataManager getInstance() {
        return INSTANCE;
    }

    public UploadBean getUploadBean() {
        return uploadBean.getValue();
    }

    public void setUploadBean(UploadBean bean) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            uploadBean.setValue(bean);
        } else {
            uploadBean.postValue(bean);
        }
    }

    public void observe(LifecycleOwner owner, Observer<UploadBean> observer) {
        uploadBean.observe(owner, observer);
    }

    public void clear() {
        setUploadBean(null);
    }
}
