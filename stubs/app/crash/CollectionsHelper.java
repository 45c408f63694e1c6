package app.crash;

import android.content.Context;
import android.util.Log;

import app.sdk.core.ExecutorProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Facebook Android SDK's InstrumentData.Builder (the SDK is not served): builds
 * a crash report. The SDK keeps reports as files under its instrument folder until it uploads
 * them; this stand-in keeps them there and uploads nothing (it calls no outside host).
 */
public final class CollectionsHelper {
    private CollectionsHelper() {
    }

    public static Report create(Throwable throwable, CrashReportType type) {
        StringWriter trace = new StringWriter();
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(trace));
        }
        return new Report(type, trace.toString(), System.currentTimeMillis() / 1000);
    }

    /** One crash report: its kind, stack trace and time (seconds). */
    public static final class Report {
        public final CrashReportType type;
        public final String stackTrace;
        public final long timestamp;

        Report(CrashReportType type, String stackTrace, long timestamp) {
            this.type = type;
            this.stackTrace = stackTrace;
            this.timestamp = timestamp;
        }

        /** Keeps the report for the upload, which this stand-in never makes. */
        public void send() {
            Context context = ExecutorProvider.context();
            if (context == null) {
                return;
            }
            File dir = new File(context.getCacheDir(), "instrument");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            File file = new File(dir, type + "_" + timestamp + ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(stackTrace.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.w("CrashShield", "Report not kept", e);
            }
        }
    }
}
