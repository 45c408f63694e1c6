package app.crash;

/**
 * Stand-in for the Facebook Android SDK's InstrumentData.Type (the SDK is not served): the kinds
 * of crash report the app's copies of SDK code make.
 */
public enum CrashReportType {
    CrashReport,
    CrashShield
}
