/*
 * Keeps a bounded trace of recent events for crash reports, together with the static settings
 * those reports read. log stamps each line with the time, appends the name and each value after a
 * '|', and drops the oldest line once MAX_LINES are held. formatStackTrace turns stack frames into
 * report text. Every member is static, and deviceInfo stays null until init runs.
 */
package com.brasaren.android;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The trace log kept for crash reports (CrashSender reads logLines and deferredKeys) and the
 * settings those reports need: the DeviceInfo given to init and the address reports go to.
 */
public final class Logger {

    /** Only the newest lines are kept, so a long game does not grow the log without bound. */
    private static final int MAX_LINES = 100;

    /** Trace lines, oldest first. Readers and writers lock on the list itself. */
    static final List<String> logLines = new ArrayList<String>();
    /** Report entries written after all the others; the sender's own trace is the least telling. */
    static final Set<ReportKey> deferredKeys = EnumSet.of(ReportKey.STACK_TRACE);
    /**
     * Where CrashSender posts reports: the crash-report receiver in stubs/ on this machine
     * (com.brasaren.stubs.CrashReportReceiver). Set the system property brasaren.reportUrl, or
     * this field, to point elsewhere.
     */
    static volatile String reportUrl = System.getProperty("brasaren.reportUrl", "http://127.0.0.1:8765/report");
    /** Set by init; null until then, and then errors are written to Android's log only. */
    static volatile DeviceInfo deviceInfo;

    /**
     * Never instantiated; everything is static.
     */
    private Logger() {
    }

    /**
     * Keeps the device info for crash reports. The second argument (whether the platform is
     * Lollipop or higher) is not read by anything in the app.
     */
    static void init(DeviceInfo info, boolean lollipopOrHigher) {
        deviceInfo = info;
    }

    /**
     * Adds a trace line: the time as minutes, seconds and milliseconds, the name and the values
     * joined with "|". For example, ("redoMove", "c3-d4") gives "05:07.123 redoMove|c3-d4".
     */
    public static void log(String name, Object... values) {
        final StringBuilder line = new StringBuilder(DrawUtils.formatDate(TimeFormat.TIME_WITH_MSEC_NO_HOURS, new Date()));
        line.append(' ').append(name);
        // Values go through StringBuilder.append(Object), so a null value appears as "null".
        for (Object value : values)
            line.append('|').append(value);
        // The size check, removal and add all happen under one lock, so concurrent writers keep
        // the list at most MAX_LINES long, dropping index 0 (the oldest) per add once full.
        synchronized (logLines) {
            if (logLines.size() >= MAX_LINES)
                logLines.remove(0);
            logLines.add(line.toString());
        }
    }

    /**
     * One "at" line per frame, after skipping the first skip frames, joined with newlines. For
     * example, skip 2 drops the frames of the method that built the trace and of its caller.
     */
    static String formatStackTrace(StackTraceElement[] trace, int skip) {
        final StringBuilder sb = new StringBuilder();
        // A skip at or beyond the trace length gives an empty string; no newline precedes the
        // first frame.
        for (int i = skip; i < trace.length; i++) {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append("    at ").append(trace[i]);
        }
        return sb.toString();
    }
}
