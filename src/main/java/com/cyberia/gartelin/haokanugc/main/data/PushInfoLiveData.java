/*
 * Process-wide LiveData holding the current PushInfo. Each non-null value is replaced by a Parcel
 * copy right after being set. destoryData detaches the owners recorded by observe, then publishes
 * a PushInfo flagged as destroyed.
 */
package com.cyberia.gartelin.haokanugc.main.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.pushmessage.bean.PushInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LifecycleOwner;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class PushInfoLiveData extends MutableLiveData<PushInfo> {

    /**
     * The instance is created when Holder is first loaded, on the first getInstance call.
     */
    public static class Holder {
        public static final PushInfoLiveData INSTANCE = new PushInfoLiveData();
    }

    public static PushInfoLiveData getInstance() {
        return Holder.INSTANCE;
    }

    private PushInfoLiveData() {
        // Starts with an empty PushInfo, so getValue is non-null before any push arrives.
        setValue(new PushInfo());
    }

    /**
     * Writes obj and its class name into a pooled Parcel, rewinds to position 0 and reads back a
     * new object; obj must be non-null, and the Parcel goes back to the pool after the read.
     */
    public static <T> T copy(Parcelable obj) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(obj,0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(obj.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Weak references let owners be garbage-collected; an owner that observes twice is listed
     * twice.
     */
    public List<WeakReference<LifecycleOwner>> ownerList = new ArrayList<>();
    public void destoryData() {
        if (ownerList != null && ownerList.size() > 0) {
            for (int i = 0; i < ownerList.size(); i++) {
                LifecycleOwner owner = ownerList.get(i).get();
                if (owner != null) {
                    removeObservers(owner);
                }
            }
            ownerList.clear();
        }
        PushInfo pushInfo = new PushInfo();
        pushInfo.setDestory(true);
        // Observers are removed first, so the tracked ones never receive this destroyed marker.
        setValue(pushInfo);
    }

    @Override
    public void observe(@NonNull final LifecycleOwner owner, @NonNull
        final Observer<? super PushInfo> observer) {
        super.observe(owner, observer);
        ownerList.add(new WeakReference<>(owner));
    }

    /**
     * Sets the value, then sets a parcel copy of it.
     */
    @Override
    public void setValue(PushInfo value) {
        // Must run on the main thread, as with any LiveData setValue.
        super.setValue(value);
        if (value != null) {
        PushInfo temp = copy(value);
            super.setValue(temp);
        } else {
            super.setValue(value);
        }
    }
}
