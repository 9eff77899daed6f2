package com.torsarix.performance.listeners;

import com.torsarix.performance.models.SessionReportImpl;

/**
 * Hears each Wi-Fi session report when its session ends and it goes to the database.
 */
public interface SessionReportListener {

    void onSessionReportAvailable(SessionReportImpl sessionReport);
}
