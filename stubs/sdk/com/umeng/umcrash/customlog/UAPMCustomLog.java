// Stand-in for Umeng APM's custom log (com.umeng.umcrash.customlog): writes each line to the Android log
// under its tag and keeps it in this process (getLines); nothing is uploaded.
package com.umeng.umcrash.customlog;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UAPMCustomLog {
    private static final List<String> lines = Collections.synchronizedList(new ArrayList<>());

    private UAPMCustomLog() {
    }

    public static void i(String tag, String text) {
        lines.add(tag + ": " + text);
        Log.i(tag == null ? "UAPM" : tag, text);
    }

    /** The lines logged so far, oldest first. */
    public static List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }
}
