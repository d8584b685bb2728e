/*
 * Checks end to end that ErrorLogger sends a crash report over HTTP. The test points
 * Logger.reportUrl at a local CrashReportReceiver, logs two trace lines and an exception, and
 * waits for the sender thread. It then checks the fields of the single report received.
 */
package com.brasaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brasaren.stubs.CrashReportReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An error logged with a Throwable reaches the crash-report receiver as one report. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Waits up to ten seconds for each thread named "Crash sender", so reports still in flight are
     * finished before they are counted.
     */
    private static void joinSenders() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("Crash sender"))
                t.join(10000);
    }

    @Test
    public void loggedExceptionArrivesAsOneReport() throws Exception {
        // Draining earlier senders first keeps a report from another test out of this receiver.
        joinSenders();
        final CrashReportReceiver receiver = new CrashReportReceiver(0, null);
        final String oldUrl = Logger.reportUrl;
        try {
            Logger.reportUrl = "http://127.0.0.1:" + receiver.getPort() + "/report";
            Logger.init(new DeviceInfo("1.0-test", "device-42"), true);
            Logger.log("undoMove");
            Logger.log("redoMove", "c3-d4");
            ErrorLogger.log(new IllegalStateException("boom"));
            joinSenders();
        } finally {
            // Restored in finally, so later tests send to the previous address even if logging
            // throws.
            Logger.reportUrl = oldUrl;
            receiver.stop();
        }

        // The receiver fills reports from its own side, so the size is read under the list's lock.
        synchronized (receiver.reports) {
            assertEquals(1, receiver.reports.size());
        }
        final String report = receiver.reports.get(0);
        assertTrue(report, report.matches("(?s)DATE = \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d\n.*"));
        assertTrue(report, report.contains("\nEXCEPTION = java.lang.IllegalStateException(boom)\n"
                + "    at com.brasaren.android.CrashReportTest.loggedExceptionArrivesAsOneReport("));
        assertTrue(report, report.contains("\nINFO = Android "));
        assertTrue(report, report.contains(", VERSION 1.0-test, ANDROID_ID device-42, ANDROID_DEVICE "));
        // The second log call's two arguments appear joined by '|' after the time stamp.
        assertTrue(report, report.matches("(?s).*\nTRACE_LOG = .*\\d\\d:\\d\\d\\.\\d{3} undoMove\n"
                + "\\d\\d:\\d\\d\\.\\d{3} redoMove\\|c3-d4\n.*"));
        // The sender's own trace comes last and starts at the code that logged the error.
        assertTrue(report, report.matches("(?s).*\nSTACK_TRACE = "
                + "    at com\\.brasaren\\.android\\.CrashReportTest\\.loggedExceptionArrivesAsOneReport\\([^\n]*\n[^=]*"));
    }
}
