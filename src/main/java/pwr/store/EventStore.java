package pwr.store;

import com.dradevan.report.bean.EventV3Data;

import pwr.event.EventReporter;

/**
 * Local store of the V3 events that wait for the batched upload; the pending list itself is kept
 * by pwr.event.EventReporter.
 */
public class EventStore {

    public static void saveEvent(EventV3Data.EventsBean eventsBean) {
        EventReporter.recordEventWhenIdle(eventsBean);
    }

    public static void saveEvents(String eventId) {
        EventReporter.reportEvent(eventId);
    }
}
