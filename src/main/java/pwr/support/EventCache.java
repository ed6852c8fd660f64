package pwr.support;

import com.dradevan.base.util.MMKVUtils;

import pwr.event.EventReporter;

/**
 * The upload slot (aw_sdk_sp_user_event_v3_temporary) that pwr.report.EventReporter sends from.
 */
public class EventCache {

    /**
     * True while the slot is rewritten after an upload; ticks skip meanwhile.
     */
    public static volatile boolean clearing;

    /**
     * Called when the slot holds no events: empties it and moves the events recorded since into it.
     */
    public static void clear() {
        MMKVUtils.kv.putString(MMKVUtils.USER_EVENT_V3_TEMPORARY, "");
        EventReporter.backupAndClearEvents();
    }
}
