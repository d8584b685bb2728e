/*
 * Background thread that builds a plain-text crash report and sends it to Logger.reportUrl. The
 * constructor captures the creating thread's stack and the exception text. run assembles the
 * report, logs it through ErrorLogger, and posts it as UTF-8 bytes. The report holds one "KEY =
 * value" line per entry.
 */
package com.brasaren.android;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

final class CrashSender extends Thread {

    private final SystemInfo info;
    private final String stackTrace;
    private final String exceptionText;

    CrashSender(SystemInfo info, Throwable exception) {
        super("Crash sender");
        this.info = info;
        // Captured in the constructor rather than in run, so the trace is that of the thread that
        // created the sender.
        stackTrace = Logger.formatStackTrace(new Exception().getStackTrace(), 2);
        // Built from the class name, then the message in parentheses when present, a newline, and
        // the exception's own stack trace. A null exception leaves this null, and EXCEPTION is
        // then left out of the report.
        exceptionText = exception == null ? null : exception.getClass().getName() + ((exception.getMessage() == null ? "\n" : "(" + exception.getMessage() + ")\n") + Logger.formatStackTrace(exception.getStackTrace(), 0));
    }

    @Override
    public final void run() {
        final String report = buildReport();
        ErrorLogger.log(report);
        final byte[] data = report.getBytes(CheckersUtils.utf8);

        try {
            // Sends the report as the body of one POST. The response code is read but not used,
            // and any IOException is only logged.
            final HttpURLConnection connection = (HttpURLConnection) new URL(Logger.reportUrl).openConnection();
            try {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Length", String.valueOf(data.length));
                connection.connect();
                connection.getOutputStream().write(data);
                connection.getResponseCode();
            } finally {
                // disconnect runs even when connecting or writing throws.
                connection.disconnect();
            }
        } catch (IOException e) {
            ErrorLogger.logError(e);
        }
    }

    private String buildReport() {
        // EnumMap iterates in ReportKey declaration order, so entries appear as DATE, STACK_TRACE,
        // EXCEPTION, INFO, TRACE_LOG, less any deferred keys.
        final Map<ReportKey, String> entries = new EnumMap<>(ReportKey.class);
        entries.put(ReportKey.DATE, DrawUtils.formatDate(TimeFormat.DATE_TIME_UTC, new Date()));
        entries.put(ReportKey.INFO, info.describe(EnumSet.allOf(InfoKey.class)));
        entries.put(ReportKey.STACK_TRACE, stackTrace);
        if (exceptionText != null)
            entries.put(ReportKey.EXCEPTION, exceptionText);

        final StringBuilder trace = new StringBuilder();
        // Iterates Logger.logLines under its own monitor, joining the lines with newlines and
        // adding no trailing newline.
        synchronized (Logger.logLines) {
            for (String line : Logger.logLines) {
                if (trace.length() > 0)
                    trace.append('\n');
                trace.append(line);
            }
        }
        entries.put(ReportKey.TRACE_LOG, trace.toString());

        // Deferred keys are appended after all the other entries.
        final StringBuilder reportBuilder = new StringBuilder();
        final StringBuilder deferredReportBuilder = new StringBuilder();
        for (Map.Entry<ReportKey, String> entry : entries.entrySet()) {
            // Example: if deferredKeys holds only TRACE_LOG, the report lists DATE, STACK_TRACE,
            // EXCEPTION and INFO, and then TRACE_LOG last.
            final StringBuilder sb = Logger.deferredKeys.contains(entry.getKey()) ? deferredReportBuilder : reportBuilder;
            sb.append(entry.getKey().toString()).append(" = ").append(entry.getValue()).append('\n');
        }
        if (deferredReportBuilder.length() > 0)
            reportBuilder.append(deferredReportBuilder);
        return reportBuilder.toString();
    }
}
