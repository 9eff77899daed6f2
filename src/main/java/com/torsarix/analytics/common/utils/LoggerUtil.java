/*
 * Thin front for stored logs: each message becomes a LogItem saved under DatabaseUtil's 250-entry
 * trimming, and reads return at most 250 items.
 */
package com.torsarix.analytics.common.utils;

import com.torsarix.analytics.geolocation.databasemodels.LogItem;

import java.util.List;

public class LoggerUtil {
    public static void addLog(String message) {
        LogItem logItem = new LogItem(message);

        DatabaseUtil.storeLog(logItem);
    }

    public static void removeLogs() {

        DatabaseUtil.clearLogs();
    }

    public static List<LogItem> getLogs() {

        return DatabaseUtil.getLogs(250);
    }

}
