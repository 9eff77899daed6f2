/*
 * JobDispatcher job that removes one network from the QoE blacklist. It reads a BlacklistedNetwork
 * stored as JSON under the "blacklist_extra" extra, looks up the SDK singleton's QoeApi, and calls
 * deleteBlacklistedNetwork with that network's SSID and BSSID. A missing step (no extras, no
 * parsed network, no SDK instance or no QoeApi) is logged and ends the job without deleting
 * anything. Every path returns false, so the work always completes within onStartJob.
 */
package com.torsarix.sdk.job;

import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.torsarix.apkb.qoe_api.api.QoeApi;
import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.sdk.api.FonSdkApiImpl;
import com.torsarix.sdk.listener.qoe.QoeBasicApiImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteBlacklistedJobService extends JobService {

    private static final String LOG_TAG = "DELETE-BLACKLISTED-JOB";
    private static final Class LOG_CLASS = DeleteBlacklistedJobService.class;

    @Override
    public boolean onStartJob(JobParameters job) {
        FonLog.printDebug(LOG_CLASS, LOG_TAG, "Processing DeleteBlacklistedJobService");
        Bundle extras =  job.getExtras();
        if (null != extras) {
            // The TypeToken captures BlacklistedNetwork as the type Gson should build.
            Type type = new TypeToken<BlacklistedNetwork>() {
            }.getType();
            // Gson returns null for a missing or empty string, so an absent extra ends in the
            // "Null blacklist extra" branch.
            BlacklistedNetwork blacklistedNetwork = new Gson().fromJson(extras.getString("blacklist_extra"), type);

            if (null != blacklistedNetwork) {
                FonSdkApiImpl fsa = FonSdkApiImpl.getInstance();
                if (null != fsa) {
                    QoeApi qoeApi = fsa.getQoeApi();
                    if (null != qoeApi) {
                        try {
                            // The cast expects the basic QoE implementation; any other QoeApi type
                            // throws ClassCastException, which the catch below logs, and nothing
                            // is deleted.
                            QoeBasicApiImpl basicApi = (QoeBasicApiImpl) qoeApi;
                            String ssid = blacklistedNetwork.getSsid();
                            String bssid = blacklistedNetwork.getBssid();
                            // A false return is only logged, and in either case the job is not
                            // rescheduled.
                            if (basicApi.deleteBlacklistedNetwork(ssid, bssid)) {
                                FonLog.printDebug(LOG_CLASS, LOG_TAG, "Deleted Blacklisted Network: " + ssid + " *** " + bssid);
                            } else {
                                FonLog.printDebug(LOG_CLASS, LOG_TAG, "Network can not be deleted!");
                            }
                        } catch (Exception e) {
                            FonLog.printError(LOG_CLASS, LOG_TAG, "Delete Blacklisted Job Exception", e);
                        }
                    } else {
                        FonLog.printDebug(LOG_CLASS, LOG_TAG, "Null Qoe Api");
                    }
                } else {
                    FonLog.printDebug(LOG_CLASS, LOG_TAG, "Null Fon Sdk Api");
                }
            } else {
                FonLog.printDebug(LOG_CLASS, LOG_TAG, "Null blacklist extra");
            }
        } else {
            FonLog.printDebug(LOG_CLASS, LOG_TAG, "No extras found");
        }

        // False reports the work as done, so the dispatcher neither waits for jobFinished nor runs
        // the job again.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        FonLog.printDebug(LOG_CLASS, LOG_TAG, "Stopping DeleteBlacklistedJobService");
        // True asks the dispatcher to retry if the job is stopped before it finishes.
        return true;
    }
}
