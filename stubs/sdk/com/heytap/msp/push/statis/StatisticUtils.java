// Stand-in for the Heytap (OPPO) push SDK's statistics (com.heytap.msp.push.statis): keeps the events
// reported per event id in this process (getEvents); nothing is sent.
package com.heytap.msp.push.statis;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatisticUtils {
    private static final Map<String, List<DataMessage>> events = new LinkedHashMap<>();

    private StatisticUtils() {
    }

    public static synchronized boolean statisticEvent(Context context, Map<String, List<DataMessage>> eventsById) {
        for (Map.Entry<String, List<DataMessage>> entry : eventsById.entrySet()) {
            events.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).addAll(entry.getValue());
        }
        return true;
    }

    public static synchronized Map<String, List<DataMessage>> getEvents() {
        return new LinkedHashMap<>(events);
    }
}
