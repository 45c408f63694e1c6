/*
 * Shares one datatransport event clock factory through a static constant.
 */
package clock;

import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;

public abstract class EventClockHolder {
  public static final TimeModule_EventClockFactory EVENT_CLOCK = new TimeModule_EventClockFactory();
}
