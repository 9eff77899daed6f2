/*
 * Converts a provisioning QoeProfile into the QoE API's QoeMode. It copies the id and four
 * threshold and hysteresis values in constructor order.
 */
package com.torsarix.sdk.model.mapper;

import com.torsarix.apkb.qoe_api.model.QoeMode;
import com.torsarix.provisioningsdk.model.swagger.QoeProfile;

public class QoeModeMapper {

    private QoeModeMapper() {
    }

    /**
     * A null profile throws NullPointerException at the first getter call. UserCredentialMapper
     * returns null for null input instead.
     */
    public static QoeMode transform(QoeProfile qoeProfile) {

        return new QoeMode(qoeProfile.getId(),
                qoeProfile.getWifiScoreThreshold(),
                qoeProfile.getWifiHysteresis(),
                qoeProfile.getWifiUsableThreshold(),
                qoeProfile.getCellularHysteresis());
    }
}
