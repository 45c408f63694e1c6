package app.appevents;

/**
 * Stand-in for the Facebook Android SDK's AppEvent (the SDK is not served): one logged app event,
 * of which the app's copies of SDK code read the name.
 */
public final class EventRecord {
    private final String eventName;

    public EventRecord(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
