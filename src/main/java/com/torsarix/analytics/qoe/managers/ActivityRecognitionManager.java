/*
 * Connects a Google Play services client and asks it to deliver activity-recognition updates to
 * ActivityRecognitionService at a given interval. The latest detected activities and their arrival
 * time are kept in static fields. start builds and connects a fresh client, and the connection
 * callback then requests updates and marks the manager running. stop removes the updates and
 * disconnects. Each place builds the same PendingIntent (request code 0, same service intent), so
 * a removal matches the earlier request.
 */
package com.torsarix.analytics.qoe.managers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.common.utils.GenericUtils;
import com.torsarix.analytics.qoe.services.ActivityRecognitionService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

public class ActivityRecognitionManager {


	/**
	 * SINGLETON IMPLEMENTATION
	 */
	private static ActivityRecognitionManager instance = null;

	private static GoogleApiClient googleApiClient;
	private static long intervalMillis;
	private static ArrayList<DetectedActivity> lastKnownDetectedActivities;
	/**
	 * Set from GenericUtils.getTimeStamp() each time a list is stored; it stays 0 until the first
	 * one.
	 */
	private static long lastActiviyReceivedTime;
	/**
	 * Set true only in onConnected after updates are requested, and set false in stop or
	 * onConnectionSuspended; start returns early only while it is true.
	 */
	private static boolean isRunning = false;
	private static Context context;

	protected ActivityRecognitionManager() {

	}

	public static ActivityRecognitionManager getInstance() {
		// The activity list is created with the instance, so getLastKnownDetectedActivities
		// returns an empty list rather than null until a list is stored.
		if (instance == null) {
			instance = new ActivityRecognitionManager();
			lastKnownDetectedActivities = new ArrayList<DetectedActivity>();
		}

		return instance;
	}

	public void start(Context context, long interval) {
		// The context is stored even when already running, so later stop and callback calls use
		// the most recent one.
		ActivityRecognitionManager.context = context;
		if (isRunning)
			return;
		intervalMillis = interval;
		// A previous client is disconnected before it is replaced, including one that never
		// reached onConnected.
		if (googleApiClient != null)
			googleApiClient.disconnect();
		googleApiClient = new GoogleApiClient.Builder(context).addApi(
				ActivityRecognition.API).addConnectionCallbacks(
				new ActivityRecognitionConnectionCallbacks()).addOnConnectionFailedListener(
						new ActivityRecognitionOnConnectionFailedListener()).build();

		googleApiClient.connect();
	}

	public void stop() {
		// Returns without action if updates were never requested or have already been removed.
		if (!isRunning || googleApiClient == null)
			return;
		Intent intent = new Intent(context, ActivityRecognitionService.class);
		ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(
				googleApiClient, PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		googleApiClient.disconnect();
		isRunning = false;
	}

	public ArrayList<DetectedActivity> getLastKnownDetectedActivities() {
		return lastKnownDetectedActivities;
	}

	public void setLastKnownDetectedActivities(
			ArrayList<DetectedActivity> lastKnownDetectedActivities) {
		// The list is stored as passed, and the receive time is stamped at the moment of storing.
		ActivityRecognitionManager.lastKnownDetectedActivities = lastKnownDetectedActivities;
		lastActiviyReceivedTime = GenericUtils.getTimeStamp();
	}

	public static boolean isRunning() {
		return isRunning;
	}

	public long getLastActiviyReceivedTime() {
		return lastActiviyReceivedTime;
	}

	private static class ActivityRecognitionOnConnectionFailedListener
	implements GoogleApiClient.OnConnectionFailedListener {

		private static String TAG = ActivityRecognitionManager.class.getName()+"$"+ActivityRecognitionOnConnectionFailedListener.class.getSimpleName();

		@Override
		public void onConnectionFailed(ConnectionResult result) {
			FonLog.d(TAG, "onConnectionFailed");
		}

	}

	private static class ActivityRecognitionConnectionCallbacks implements
	GoogleApiClient.ConnectionCallbacks {
		private static String TAG = ActivityRecognitionManager.class.getSimpleName()+"$ActivityRecognitionConnectionCallbacks";
		@Override
		public void onConnected(Bundle bundle) {
			FonLog.d(TAG, "onConnected");
			Intent intent = new Intent(context, ActivityRecognitionService.class);
			// Updates are requested only while the client reports connected; otherwise isRunning
			// stays false and start can run again.
			if(googleApiClient.isConnected()) {
				ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
						googleApiClient, intervalMillis,PendingIntent.getService(context, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT));
				isRunning = true;
			}

		}

		@Override
		public void onConnectionSuspended(int cause) {
			FonLog.d(TAG, "onConnectionSuspended");
			Intent intent = new Intent(context, ActivityRecognitionService.class);
			// Updates are removed only if the client is still connected, but the manager is marked
			// stopped either way, so a later start builds a new client.
			if (googleApiClient.isConnected())
				ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(
						googleApiClient, PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			isRunning= false;
		}

	};
}
