/*
 * Keeps one app-wide upload bean as observable lifecycle data behind a lazily created singleton.
 * Each value is stored as a parcel copy. Each owner passed to observe is held weakly so that
 * destoryData can remove its observers and then reset the data to an empty bean.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.bean.UploadBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LifecycleOwner;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class PublishLiveData extends MutableLiveData<UploadBean> {
    /**
     * Weak references let owners be garbage-collected; an owner is added again on every observe
     * call, so the list can hold duplicates.
     */
    public List<WeakReference<LifecycleOwner>> ownerList = new ArrayList<>();
    private PublishLiveData(){
        setValue(new UploadBean());
    }

    public static class Holder{
        public static final PublishLiveData INSTANCE = new PublishLiveData();
    }

    public static PublishLiveData getInstance(){
        return Holder.INSTANCE;
    }

    public void destoryData(){
        if(ownerList != null && ownerList.size() > 0){
            for (int i = 0; i < ownerList.size(); i++) {
                WeakReference<LifecycleOwner> weakOwner = ownerList.get(i);
                LifecycleOwner owner = weakOwner.get();
                if(owner != null){
                    removeObservers(owner);
                }
            }
            ownerList.clear();
        }
        // After the owners are cleared, the value becomes a fresh empty bean rather than null.
        setValue(new UploadBean());
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super UploadBean> observer) {
        super.observe(owner, observer);
        ownerList.add(new WeakReference<LifecycleOwner>(owner));
    }

    // Stores a parcel copy so later changes to the caller's bean don't leak in
    @Override
    public void setValue(UploadBean value) {
        if(value != null){
            value = copy(value);
        }
        super.setValue(value);
    }

    /**
     * The parcel is rewound to position zero before reading, so the object just written is read
     * back as a new instance through obj's class loader.
     */
    public static <T> T copy(Parcelable obj) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(obj, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(obj.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
