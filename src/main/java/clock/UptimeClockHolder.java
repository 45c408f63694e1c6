/*
 * Shares one datatransport uptime clock factory through a static constant.
 */
package clock;

import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

public abstract class UptimeClockHolder {
  public static final TimeModule_UptimeClockFactory UPTIME_CLOCK = new TimeModule_UptimeClockFactory();
}
