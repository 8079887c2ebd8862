// Stand-in for Umeng analytics (com.umeng.analytics) MobclickAgent: keeps the events, page starts/ends,
// resumed activities and signed-in profile that the app reports, in this process, where a reader can see
// them (getEvents, getPages, getProfileId). Nothing is sent anywhere.
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** How pages are collected: MANUAL means the app reports pages itself through onPageStart/onPageEnd. */
    public enum PageMode { AUTO, MANUAL }

    /** One reported event: its id and its attributes (empty when none were given). */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return attributes.isEmpty() ? id : id + attributes;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> pages = Collections.synchronizedList(new ArrayList<>());
    private static volatile PageMode pageMode = PageMode.AUTO;
    private static volatile String profileId;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static PageMode getPageCollectionMode() {
        return pageMode;
    }

    /** Records the start of the activity's session time as "resume:SimpleName". */
    public static void onResume(Context context) {
        pages.add("resume:" + nameOf(context));
    }

    public static void onPause(Context context) {
        pages.add("pause:" + nameOf(context));
    }

    public static void onPageStart(String pageName) {
        pages.add("start:" + pageName);
    }

    public static void onPageEnd(String pageName) {
        pages.add("end:" + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, Collections.emptyMap()));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, Collections.unmodifiableMap(new LinkedHashMap<>(attributes))));
    }

    public static void onProfileSignIn(String userId) {
        profileId = userId;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    /** The app is about to exit: the stand-in records it as the page "kill:" + name (nothing to send). */
    public static void onKillProcess(Context context) {
        pages.add("kill:" + nameOf(context));
    }

    /** The events reported so far in this process, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The page records reported so far ("resume:", "pause:", "start:", "end:" and the name), oldest first. */
    public static List<String> getPages() {
        synchronized (pages) {
            return new ArrayList<>(pages);
        }
    }

    /** The user id of the last onProfileSignIn, or null. */
    public static String getProfileId() {
        return profileId;
    }

    private static String nameOf(Context context) {
        return context instanceof Activity ? context.getClass().getSimpleName() : String.valueOf(context);
    }
}
