/*
 * Crash report keys; CrashSender writes them in this order, deferred keys last.
 */
package com.brasaren.android;

enum ReportKey {
    DATE,
    STACK_TRACE,
    EXCEPTION,
    INFO,
    TRACE_LOG
}
