// Stand-in for TalkingData analytics: plain, records the events asked for.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {

    public static boolean LOG_ON = false;

    private static final List<String> events = new ArrayList<>();
    private static final List<String> pages = new ArrayList<>();

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static synchronized void onPageStart(Context context, String page) {
        pages.add("start/" + page);
    }

    public static synchronized void onPageEnd(Context context, String page) {
        pages.add("end/" + page);
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(label == null ? eventId : eventId + "/" + label);
    }

    /** Test hook: the events tracked so far, as "id/label". */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    /** Test hook: the page starts and ends so far, as "start/page" and "end/page". */
    public static synchronized List<String> getPages() {
        return new ArrayList<>(pages);
    }
}
