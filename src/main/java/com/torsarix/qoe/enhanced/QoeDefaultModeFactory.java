package com.torsarix.qoe.enhanced;

import com.torsarix.apkb.qoe_api.model.QoeMode;

/**
 * The QoE mode used when none is set: Balanced, with the thresholds of the provisioning's
 * Balanced profile.
 */
public class QoeDefaultModeFactory {

    private QoeDefaultModeFactory() {
    }

    public static QoeMode getBalanced() {
        return new QoeMode("Balanced", 55, 10, 35, 10);
    }
}
