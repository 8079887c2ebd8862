// Stand-in for Umeng push (com.umeng.message) UTrack: keeps the message arrivals the app reports
// (getTrackedArrivals); nothing is sent. ICallBack is the result callback of alias calls.
package com.umeng.message;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private static final UTrack INSTANCE = new UTrack();
    private final List<UMessage> arrivals = Collections.synchronizedList(new ArrayList<>());

    private UTrack() {
    }

    public static UTrack getInstance() {
        return INSTANCE;
    }

    public void trackMsgArrival(UMessage msg) {
        if (msg != null) arrivals.add(msg);
    }

    /** The messages reported as arrived, oldest first. */
    public List<UMessage> getTrackedArrivals() {
        synchronized (arrivals) {
            return new ArrayList<>(arrivals);
        }
    }
}
