/*
 * Queues analytics events in shared preferences and forwards them in batches to Firehose through
 * one FirehoseDatasource. createFirehoseAnalytic builds an event with user, session, application,
 * SDK and device details; saveData samples it, appends it to the stored list, records the list's
 * JSON size and the save time, then triggers an upload. Session events upload at once, others only
 * once the stored JSON reaches the byte limit, and outside callers can force an upload after a day
 * without new events or unconditionally through submitAllDataToAmazonJobTrigger. A successful
 * upload removes the sent events from preferences; after a failure they stay queued for the next
 * attempt.
 */
package com.torsarix.sdk.manager.firehose;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazonaws.AmazonClientException;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.provisioningsdk.api.ProvisioningApi;
import com.torsarix.sdk.exception.FonSdkRuntimeException;
import com.torsarix.sdk.manager.SharedPreferencesManager;
import com.torsarix.sdk.model.UserCredential;
import com.torsarix.sdk.model.firehose.Application;
import com.torsarix.sdk.model.firehose.Device;
import com.torsarix.sdk.model.firehose.FirehoseObject;
import com.torsarix.sdk.model.firehose.Platform;
import com.torsarix.sdk.model.firehose.Sdk;
import com.torsarix.sdk.util.FirehoseUtil;
import com.torsarix.sdk.util.GsonUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirehoseManager implements Serializable {

    private final static String LOG_TAG = FirehoseManager.class.getSimpleName();
    private static final Class LOG_CLASS = FirehoseManager.class;
    /**
     * Written into every event as its version field.
     */
    private static final int SERVER_TRACE_VERSION = 2;
    /**
     * Default for both sampling values, so they compare equal and the event is kept.
     */
    private static final int TRACKED_USER_PERCENT_ALWAYS = 1000;
    //Limit to send EVENT_ANALYTICS
    private static final long MILLISECONDS_LIMIT_TIME_SEND_EVENT = 86400000;  //86400000 = 24 hours
    /**
     * Threshold in bytes of the stored list's JSON at which non-session events trigger an upload.
     */
    private static final int MAX_BYTES_TO_SEND_STATISTICS = 4000;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FirehoseManager sSoleInstance = null;
    private SharedPreferencesManager mSharedPreferencesManager;
    private FirehoseDatasource mFirehoseDatasource;
    private FirehoseUtil mFirehoseUtil;
    /**
     * Transient, so it is null after Java deserialization, and saveData then skips sampling.
     */
    private transient ProvisioningApi mProvisioningApi;
    private UserCredential mUserCredential;

    /**
     * Throws if an instance already exists, so a manager can only be built by getInstance while
     * the field is null.
     */
    private FirehoseManager(Context context, ProvisioningApi provisioningApi, String firehoseStreamName, String firehoseIdentityPoolId, UserCredential userCredential) {

        //Prevent from the reflection api.
        if (sSoleInstance != null) {
            throw new FonSdkRuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        this.mFirehoseUtil = new FirehoseUtil(context);
        this.mSharedPreferencesManager = new SharedPreferencesManager(context);
        this.mProvisioningApi = provisioningApi;
        this.mUserCredential = userCredential;
        this.mFirehoseDatasource = new FirehoseDatasource(context, firehoseStreamName, firehoseIdentityPoolId);
    }

    /**
     * Arguments are used only by the call that creates the instance; later calls ignore them and
     * return the existing one until destroy clears it.
     */
    public static FirehoseManager getInstance(Context context, ProvisioningApi provisioningApi, String firehoseStreamName, String firehoseIdentityPoolId, UserCredential userCredential) {
        if (sSoleInstance == null) { // 1st check
            synchronized (FirehoseManager.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new FirehoseManager(context, provisioningApi, firehoseStreamName, firehoseIdentityPoolId, userCredential);
                }
            }
        }
        return sSoleInstance;
    }

    private static void destroyInstance() {
        sSoleInstance = null;
    }

    /**
     * Only clears the static reference; the next getInstance call builds a fresh manager from its
     * new arguments.
     */
    public void destroy() {
        destroyInstance();
    }

    public boolean saveData(@NonNull FirehoseObject firehoseObject) {
        boolean isSession = false;
        boolean responseCodeException = false;
        // Only the four plain session types count; preferred, unknown and error events take the
        // sampled, size-triggered path.
        if (firehoseObject.getEventType().equals(FirehoseAnalytics.Event.WPA_SESSION) || firehoseObject.getEventType().equals(FirehoseAnalytics.Event.OPEN_SESSION) || firehoseObject.getEventType().equals(FirehoseAnalytics.Event.WISPR_SESSION) || firehoseObject.getEventType().equals(FirehoseAnalytics.Event.EAP_SESSION)) {
            isSession = true;
        }
        int trackedUsersPercentageNetwork = TRACKED_USER_PERCENT_ALWAYS;
        int trackedUserPercentageLocal = TRACKED_USER_PERCENT_ALWAYS;
        // Sampling applies to non-session events when provisioning is available: the event is kept
        // only if the local value is at most the network value, e.g. local 300 and network 500
        // keeps it, local 700 drops it.
        if (mProvisioningApi != null && !isSession) {
            trackedUsersPercentageNetwork = mProvisioningApi.getTrackedUsersPercentage();
            trackedUserPercentageLocal = mFirehoseUtil.getTrackedUserPercentageLocal();
        }
        if (trackedUserPercentageLocal <= trackedUsersPercentageNetwork) {

            //Save time when the last event has been recorded
            mSharedPreferencesManager.saveLastEventRecordedTime();
            //Save event
            List<FirehoseObject> list = mSharedPreferencesManager.loadEventsList();
            // Appends to the full stored list and rewrites it, so each save serializes every
            // queued event.
            list.add(firehoseObject);
            mSharedPreferencesManager.saveEventsList(list);
            String jsonFirehoseList = new Gson().toJson(list);
            // The stored byte count comes from plain Gson JSON of the whole list, not from the
            // newline format built at upload.
            long eventTotalBytes = jsonFirehoseList.getBytes().length;
            mSharedPreferencesManager.saveEventsTotalBytes(eventTotalBytes);

            //If is a session event send it to Firehose
            if (isSession) {
                // Session events upload immediately with no callback, whatever the queue size.
                submitAllDataToAmazon(null);
            } else {
                submitAllDataToAmazonOver4kb(null);
            }
        }
        return responseCodeException;
    }

    public void submitAllDataToAmazonOverLimitTimeLastEvent(FirehoseDatasource.OnSubmitDataCompleted callback) {

        Long lastTimeEventRecorded = mSharedPreferencesManager.loadLastEventRecorded();
        Long currentTime = System.currentTimeMillis();

        //if the limit has passed since the last event was recorded. Send data.
        if (lastTimeEventRecorded <= (currentTime - MILLISECONDS_LIMIT_TIME_SEND_EVENT)) {
            // Both branches submit; a callback only adds a debug log and is passed through.
            if (callback != null) {
                FonLog.printDebug(LOG_CLASS, LOG_TAG, "Submitting data. Limit time last event");
                submitAllDataToAmazon(callback);
            } else {
                submitAllDataToAmazon(null);
            }
        }
    }

    /**
     * Uploads whatever is queued regardless of time or size.
     */
    public void submitAllDataToAmazonJobTrigger() {
        submitAllDataToAmazon(null);
    }

    private void submitAllDataToAmazonOver4kb(@Nullable FirehoseDatasource.OnSubmitDataCompleted callback) {
        Long totalEventBytes = mSharedPreferencesManager.loadEventsTotalBytes();
        // Example: 3900 stored bytes only logs and waits, while 4100 submits the whole queue.
        if (totalEventBytes >= MAX_BYTES_TO_SEND_STATISTICS) {
            if (callback != null) {
                FonLog.printDebug(LOG_CLASS, LOG_TAG, "Submitting data. Over 4Kb file");
                submitAllDataToAmazon(callback);
            } else {
                submitAllDataToAmazon(null);
            }
        } else {
            FonLog.printDebug(LOG_CLASS, LOG_TAG, totalEventBytes + " bytes analytics events stored. Not sending yet!");
        }
    }

    public void submitAllDataToAmazon(@Nullable final FirehoseDatasource.OnSubmitDataCompleted callback) {
        List<FirehoseObject> list;
        list = mSharedPreferencesManager.loadEventsList();

        // An empty queue does nothing, and the callback, if any, is never called.
        if (!list.isEmpty()) {
            String jsonFirehoseList = new GsonUtil().getAdvancedGsonParser().toJson(list);
            // Turns the JSON array into newline-separated objects: [{"a":1},{"b":2}] becomes
            // \n{"a":1}\n{"b":2}\n.
            String data = "\n" + jsonFirehoseList.substring(1, jsonFirehoseList.length() - 1).replace("},{", "}\n{") + "\n";
            // The save result is ignored; the submit that follows uploads whatever the recorder
            // holds.
            mFirehoseDatasource.saveRecord(data);
            mFirehoseDatasource.submitDataToAmazon(new FirehoseDatasource.OnSubmitDataCompleted() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // Uploaded events are removed only after a successful upload; events stored
                    // meanwhile are kept. On error they stay in preferences and are sent again on
                    // the next trigger.
                    Gson gson = new Gson();
                    List<String> sentJson = new ArrayList<>();
                    // The stored events load as maps, so they are handled as plain objects here.
                    for (Object sent : list) {
                        sentJson.add(gson.toJson(sent));
                    }
                    List<FirehoseObject> remaining = mSharedPreferencesManager.loadEventsList();
                    for (Iterator<?> it = remaining.iterator(); it.hasNext(); ) {
                        // Events are matched by their JSON text and each sent copy removes one
                        // stored copy, e.g. sent A,A against stored A,A,B leaves only B.
                        if (sentJson.remove(gson.toJson(it.next()))) {
                            it.remove();
                        }
                    }
                    // When every event was sent, the list, byte total and save time are all
                    // deleted; otherwise the rest is stored with its recomputed size.
                    if (remaining.isEmpty()) {
                        mSharedPreferencesManager.deleteLastEventRecordedTime();
                        mSharedPreferencesManager.deleteFirehoseEventsList();
                        mSharedPreferencesManager.deleteEventsTotalBytes();
                    } else {
                        mSharedPreferencesManager.saveEventsList(remaining);
                        mSharedPreferencesManager.saveEventsTotalBytes(gson.toJson(remaining).getBytes().length);
                    }
                }

                @Override
                public void onError(AmazonClientException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Fills an event from FirehoseUtil and the stored credential; a null or empty sdkName or
     * sdkVersion falls back to the FirehoseUtil value, and null attributes leave the object's
     * attributes unset.
     */
    public FirehoseObject createFirehoseAnalytic(@NonNull String eventType, String sdkName, String sdkVersion, Map attributes) {

        FirehoseObject firehoseObject = new FirehoseObject();
        firehoseObject.setVersion(SERVER_TRACE_VERSION);
        firehoseObject.setUserId(mFirehoseUtil.getUserId());
        firehoseObject.setUsername(mUserCredential.getUsername());
        firehoseObject.setSessionId(mFirehoseUtil.getSessionId());
        firehoseObject.setEventTimestamp(mFirehoseUtil.getEventTimeStamp());
        firehoseObject.setEventType(eventType);
        if (attributes != null) {
            firehoseObject.setAttributes(attributes);
        }
        /* Application */
        Application application = new Application();
        application.setTitle(mFirehoseUtil.getApplicationName());
        application.setVersionName(mFirehoseUtil.getApplicationVersionName());
        application.setVersionCode(String.valueOf(mFirehoseUtil.getApplicationVersionCode()));
        application.setPackageName(mFirehoseUtil.getApplicationPackageName());
        firehoseObject.setApplication(application);
        /* Sdk */
        Sdk sdk = new Sdk();
        sdk.setPlatform(mFirehoseUtil.getSdkPlatform());
        sdk.setName(sdkName);
        if (sdkName == null || sdkName.isEmpty()) {
            sdk.setName(mFirehoseUtil.getSdkName());
        }
        sdk.setVersion(sdkVersion);
        if (sdkVersion == null || sdkVersion.isEmpty()) {
            sdk.setVersion(mFirehoseUtil.getSdkVersion());
        }
        firehoseObject.setSdk(sdk);
        /* Device */
        Platform platform = new Platform();
        platform.setName(mFirehoseUtil.getDevicePlatformName());
        platform.setVersion(mFirehoseUtil.getDevicePlatformVersion());

        Device device = new Device();
        device.setCarrier(mFirehoseUtil.getDeviceCarrier());
        device.setMake(mFirehoseUtil.getDeviceManufacturer());
        device.setModel(mFirehoseUtil.getDeviceModel());
        device.setLocale(mFirehoseUtil.getDeviceLocaleCountry());
        device.setPlatform(platform);
        firehoseObject.setDevice(device);

        return firehoseObject;
    }
}
