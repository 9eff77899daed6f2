package com.torsarix.performance.listeners;

import com.torsarix.performance.models.PerformanceModelImpl;
import com.torsarix.performance.models.SessionReportImpl;

/**
 * Hears each perceived-speed measurement, with the cached session report it went into (null if
 * there is none).
 */
public interface PerformanceListener {

    void onPerformanceAvailable(PerformanceModelImpl performanceModel, SessionReportImpl sessionReport);
}
