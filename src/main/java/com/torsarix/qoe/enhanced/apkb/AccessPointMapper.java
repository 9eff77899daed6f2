/*
 * Builds a QoeAccessPoint from an API record and stamps it with the current time and the given
 * response code.
 */
package com.torsarix.qoe.enhanced.apkb;

import com.torsarix.qoe.enhanced.QoeAccessPoint;
import com.torsarix.qoe.enhanced.apkb.model.ApkbAccessPointDetails;

public class AccessPointMapper {

    private AccessPointMapper() {
    }

    public static QoeAccessPoint transformApkbAccessPoint(ApkbAccessPointDetails apkbAp, String bssid, int cod) {
        QoeAccessPoint qoeConnectedAp = new QoeAccessPoint();
        qoeConnectedAp.setTimestamp(System.currentTimeMillis());
        qoeConnectedAp.setResponseCode(cod);
        qoeConnectedAp.setBssid(bssid);
        // These defaults stay when the record is null or lacks a part: the SSID stays null and the
        // score stays -1, which marks no performance data.
        qoeConnectedAp.setSsid(null);
        qoeConnectedAp.setApkbPerformanceScore(-1);

        if (apkbAp != null) {
            String apkbBssid = apkbAp.getBssid();
            // When the record has its own BSSID, it replaces the one passed in.
            if (apkbBssid != null) {
                qoeConnectedAp.setBssid(apkbBssid);
            }
            if (apkbAp.getCore() != null && apkbAp.getCore().getSsid() != null) {
                qoeConnectedAp.setSsid(apkbAp.getCore().getSsid());
            }
            if (apkbAp.getPerformance() != null) {
                qoeConnectedAp.setApkbPerformanceScore(apkbAp.getPerformance().getPerformanceScore());
            }

        }

        return qoeConnectedAp;
    }

}
