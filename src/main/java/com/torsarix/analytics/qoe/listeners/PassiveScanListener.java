package com.torsarix.analytics.qoe.listeners;

import com.torsarix.analytics.qoe.models.PassiveScanImpl;

/**
 * Told about every new or changed passive scan (PassiveScanManager fires it).
 */
public interface PassiveScanListener {

    void onPassiveScanAvailable(PassiveScanImpl passiveScan);
}
