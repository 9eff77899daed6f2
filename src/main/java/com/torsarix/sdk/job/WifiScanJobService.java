/*
 * JobDispatcher job that feeds the latest Wi-Fi scan results into the basic QoE implementation,
 * then broadcasts that QoE advice is available. It first checks location permission using the
 * SDK's application context. It then reads scan results from the system WifiManager, passes them
 * to the SDK singleton's QoeApi, and sends a broadcast tagged with the BASIC QoE type. If the
 * WifiManager, the SDK instance or the QoeApi is null, it ends without logging. Every path returns
 * false, so the job completes within onStartJob.
 */
package com.torsarix.sdk.job;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.torsarix.apkb.qoe_api.api.QoeApi;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.sdk.api.FonSdkApiImpl;
import com.torsarix.sdk.listener.qoe.QoeBasicApiImpl;
import com.torsarix.sdk.manager.BroadcastManager;
import com.torsarix.sdk.manager.PermissionChecker;
import com.torsarix.sdk.model.TypeQoe;

import java.util.List;

public class WifiScanJobService extends JobService {

    private static final String LOG_TAG = "WIFI-SCAN-JOB";
    private static final Class LOG_CLASS = WifiScanJobService.class;

    @Override
    public boolean onStartJob(JobParameters job) {
        FonLog.printDebug(LOG_CLASS, LOG_TAG, "Processing wifi scan job service");

        // Checks location permission
        if (FonSdkApiImpl.getInstance() != null && FonSdkApiImpl.getInstance().getApplicationContext() != null
                && !PermissionChecker.isLocationPermissionGranted(FonSdkApiImpl.getInstance().getApplicationContext())) {
            // Without location permission no scan results are read, and false reports the job as
            // finished. If the SDK instance or its context is null, this check is skipped
            // and the scan continues.
            return false;
        }

        // Uses the service's own context here, while the permission check above used the SDK's
        // stored context.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            // getScanResults returns the results of the most recent scan the system performed;
            // this job does not start a new scan.
            List<ScanResult> listScanResults = wifiManager.getScanResults();

            FonSdkApiImpl fsa = FonSdkApiImpl.getInstance();
            if (null != fsa) {
                QoeApi qoeApi = fsa.getQoeApi();
                if (null != qoeApi) {
                    try {
                        // A QoeApi of any other type throws ClassCastException here, which is
                        // caught below, so neither the advice update nor the broadcast happens.
                        QoeBasicApiImpl basicApi = (QoeBasicApiImpl) qoeApi;
                        basicApi.setQoeAdvice(listScanResults);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString("EXTRA_QOE_BROADCAST_TYPE", TypeQoe.BASIC.getValue());
                        // The broadcast goes out only after setQoeAdvice returns without throwing.
                        // Receivers find the QoE type in the EXTRA_QOE_BROADCAST_TYPE extra.
                        new BroadcastManager(getApplicationContext()).sendBroadcastQoeAdvice("fon.sdk.QOE_ADVICE_AVAILABLE", dataBundle);
                    } catch (Exception e) {
                        FonLog.printError(LOG_CLASS, LOG_TAG, e.toString(), e);
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        FonLog.printDebug(LOG_CLASS, LOG_TAG, "Stopping wifi scan job service");
        // True asks the dispatcher to retry if the job is stopped before it finishes.
        return true;
    }
}
