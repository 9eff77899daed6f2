/*
 * Tracks Wi-Fi supplicant state broadcasts to open and close cached session reports and to
 * blacklist access points that keep failing. Each broadcast is handled on its own thread by
 * onReceiveBackground, which is synchronized on the class. That method appends every state to the
 * shared static wifiStates history, then acts on ASSOCIATED, COMPLETED and DISCONNECTED using
 * static fields that persist between broadcasts. A session starts when COMPLETED reports a new
 * BSSID. It ends when COMPLETED reports a different BSSID or when DISCONNECTED arrives, and the
 * state history is cleared at that point.
 */
package com.torsarix.performance.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import com.torsarix.apkb.performance_api.models.SessionReport;
import com.torsarix.performance.cache.CacheManager;
import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.exceptions.WifiNotConnectedException;
import com.torsarix.performance.job.postponedcheck.PostponedCheckJobManager;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.WifiTools;

import java.util.ArrayList;

public class WifiSupplicantStateChangeReceiver extends BroadcastReceiver {

	private static final String TAG = WifiSupplicantStateChangeReceiver.class.getSimpleName();
	/**
	 * Time window for the reconnection check: a fifth association to the same BSSID inside this
	 * span counts as a reconnection loop.
	 */
	private static final long FIVE_MINUTES = 300000; //300 seconds, i.e. 5 minutes
	/**
	 * History of every supplicant state since the last session ended. It seeds each new session
	 * report and is scanned for CONNECTIVITY_EXISTS before a BSSID is blacklisted.
	 */
	private static ArrayList<WifiStateImpl> wifiStates = new ArrayList<WifiStateImpl>();
	/**
	 * The "unknown" sentinel means no completed connection is active. DISCONNECTED resets it so
	 * the next COMPLETED starts a session.
	 */
	private static String lastCompletedBssid = "unknown";
	private static String lastAssociatedSsid = "unknown";
	private static String lastAssociatedBssid = "unknown";
	/**
	 * Consecutive ASSOCIATED events for lastAssociatedBssid. It restarts at 1 when a different
	 * BSSID associates.
	 */
	private static int bssidAssociationCounter = 0;
	private static long bssidFirstAssociationTimestamp;
	/**
	 * Set on COMPLETED and cleared when DISCONNECTED stores the session. It tells DISCONNECTED
	 * whether the cached report belongs to a connection that finished.
	 */
	private static boolean lastCompleted = false;
	private static boolean bssidBlacklisted = false;


	@Override
	public void onReceive(final Context context, final Intent intent) {
		FonLog.i("WIFI CHANGE", "onReceive");
		final PerformanceManager manager = (PerformanceManager) PerformanceManager.getInstance();
		
		if (!manager.isRunning()) {
			FonLog.i(TAG, "Performance library is not running");
			return;
		}
		
		// Each broadcast gets its own thread. The static synchronized handler serializes them, so
		// the shared static fields are changed by one thread at a time.
		new Thread(new Runnable() {
			@Override
			public void run () {
				onReceiveBackground(context, intent);
			}
		}).start();

	}

	/**
	 * Any exception, including a null state from a missing extra, is logged and dropped so the
	 * thread ends quietly.
	 */
	private static synchronized void onReceiveBackground(Context context, Intent intent) {
		FonLog.i("WIFI CHANGE", "onReceiveBackground");
		try{
			if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
				// SSID and BSSID are read when the broadcast is processed. The state is added
				// before the switch, so states with no special handling still enter the history.
				WifiStateImpl wifiState = new WifiStateImpl(state.name(), System.currentTimeMillis(), WifiTools.getSsid(context), WifiTools.getBssidNotCompleted(context));
				wifiStates.add(wifiState);
				SessionReport cachedReport;
				switch(state){
				case ASSOCIATING:
					FonLog.d(TAG, "ASSOCIATING");
					break;
				case ASSOCIATED:
					FonLog.d(TAG, "ASSOCIATED");
					String bssidAssociated = wifiState.getBssid();
					String ssidAssociated = wifiState.getSsid();
					// A new BSSID restarts counting. For example, associations to A, A, B give
					// counters 1, 2, then 1 for B, with the blacklist flag cleared.
					if (!lastAssociatedBssid.equals(bssidAssociated)){
						lastAssociatedBssid = bssidAssociated;
						lastAssociatedSsid = ssidAssociated;
						bssidAssociationCounter = 1;
						bssidFirstAssociationTimestamp = wifiState.getTimestamp();
						bssidBlacklisted = false;
					}
					else{
						bssidAssociationCounter++;
						checkReconnectionWifiStates(ssidAssociated, bssidAssociated);
					}
					break;
				case COMPLETED:
					FonLog.d(TAG, "COMPLETED");
					try {
						String bssidCompleted = wifiState.getBssid();
						if(CacheManager.getInstance().isSessionReportInCache()){
							cachedReport = CacheManager.getInstance().getSessionReport();
							// Roaming case: a cached report belongs to the previous completed
							// BSSID and COMPLETED now reports another one. The old session is
							// closed and stored before the new one is created below.
							if (cachedReport != null && cachedReport.getBssid().equals(lastCompletedBssid) && !bssidCompleted.equals(lastCompletedBssid)) {//promeni se bssid L1, L2, L1
								CacheManager.getInstance().updateSessionReportEnd(System.currentTimeMillis()); //END CURRENT SESSION REPORT
								CacheManager.getInstance().insertCachedSessionReportIntoDB();
								clearStates();
								FonLog.d(TAG, "END WIFI SESSION");
							}
						}
						//kreiramo session report u 3 situacije:
						//1.) usli prvi put u onReceive nakon sto je softver startovan
						//2.) promenio se bssid u odnosu na prethodni, zavrsena prva sesija, i dosli smo do ove if else granane prve
						//3.) uspesno zavrsen handshake
						//osiguravamo da se ne napravi novi session 2 puta, tako sto ne dozvolimo da bssid koji smo setovali kao lastCompletedBssid bude isti
						if (!lastCompletedBssid.equals(bssidCompleted)){
							lastCompletedBssid = bssidCompleted;
							// A report is created only when none is cached, and it is built from
							// the state history gathered so far.
							if(!CacheManager.getInstance().isSessionReportInCache()){
								CacheManager.getInstance().createNewSessionReport(WifiTools.retrieveBasicSessionReport(context, getStates()));
								FonLog.d(TAG, "START NEW WIFI SESSION");
							}
						}
						// Marks that this connection finished, so a later DISCONNECTED stores the
						// session instead of discarding it.
						lastCompleted = true;
					} catch (WifiNotConnectedException e) {
						FonLog.e(TAG, "Wifi not connected", e);
					}
					break;
				case DISCONNECTED:
					FonLog.d(TAG, "DISCONNECTED");
					ActiveTestAlarmReceiver.stop(context);
					FonLog.d(TAG, "WiFi Disconnected");
					if(CacheManager.getInstance().isSessionReportInCache()){ //end of a session
						// A cached report with neither COMPLETED nor a blacklist came from a
						// connection that never finished, so it is discarded.
						if(!lastCompleted && !bssidBlacklisted){
							CacheManager.getInstance().clearSessionReport();
						}
						else{
							// A blacklisted BSSID that never completed gets NO_CONNECTIVITY and
							// BLACKLIST states added before its session is stored.
							if(bssidBlacklisted && !lastCompleted && WifiTools.isValidBssid(lastAssociatedBssid)){
								CacheManager.getInstance().insertWifiState(new WifiStateImpl("NO_CONNECTIVITY", System.currentTimeMillis(), lastAssociatedSsid, lastAssociatedBssid));
								CacheManager.getInstance().insertWifiState(new WifiStateImpl("BLACKLIST", System.currentTimeMillis(), lastAssociatedSsid, lastAssociatedBssid));
							}
							bssidBlacklisted = false;
							lastCompleted = false;
							CacheManager.getInstance().updateSessionReportEnd(System.currentTimeMillis()); //END CURRENT SESSION REPORT
							CacheManager.getInstance().insertCachedSessionReportIntoDB();
							clearStates();
							FonLog.d(TAG, "END WIFI SESSION");
						}
					}
					// Reset outside the cache check so the next COMPLETED is always treated as a
					// new BSSID.
					lastCompletedBssid = "unknown";
					PostponedCheckJobManager.getInstance(context).stop();
					break;
				case DORMANT:
					FonLog.d(TAG, "DORMANT");
					break;
				case FOUR_WAY_HANDSHAKE:
					FonLog.d(TAG, "FOUR_WAY_HANDSHAKE");
					break;
				case GROUP_HANDSHAKE:
					FonLog.d(TAG, "GROUP_HANDSHAKE");
					break;
				case INACTIVE:
					FonLog.d(TAG, "INACTIVE");
					break;
				case INVALID:
					FonLog.d(TAG, "INVALID");
					break;
				case SCANNING:
					FonLog.d(TAG, "SCANNING");
					break;
				case UNINITIALIZED:
					FonLog.d(TAG, "UNINITIALIZED");
					break;
				}
				// An authentication error is checked whatever the state. For a valid BSSID, a
				// BLACKLIST row is written to the database, and the flag makes the next
				// DISCONNECTED keep the session.
				if(intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING && WifiTools.isValidBssid(wifiState.getBssid())){
					FonLog.d(TAG, "ERROR_AUTHENTICATING");
					DataBaseHelper.insertWifiState(new WifiStateImpl("BLACKLIST", System.currentTimeMillis(), WifiTools.getSsid(context), wifiState.getBssid()));
					bssidBlacklisted = true;
				}
			}
		}
		catch(Exception e){
			FonLog.e(TAG, "onReceiveBackground", e);
		}
	}

	/**
	 * Runs on each repeated association, but only every fifth count is examined. If the fifth
	 * association comes within five minutes of the window start, the window restarts and the BSSID
	 * is blacklisted unless the history holds CONNECTIVITY_EXISTS. For example, a fifth
	 * association at minute 4 triggers the check, while one at minute 6 only restarts the window.
	 */
	private static void checkReconnectionWifiStates(String ssidAssociated, String bssidAssociated) {
		FonLog.d(TAG, "Reconnections: " + bssidAssociationCounter);
		long currentTimestamp = System.currentTimeMillis();
		if (bssidAssociationCounter % 5 == 0 && currentTimestamp - bssidFirstAssociationTimestamp < FIVE_MINUTES){
			bssidFirstAssociationTimestamp = currentTimestamp;
			for (WifiStateImpl state : wifiStates){
				if (state.getState().equals("CONNECTIVITY_EXISTS")){
					return;
				}
			}
			if (WifiTools.isValidBssid(bssidAssociated)){
				DataBaseHelper.insertWifiState(new WifiStateImpl("BLACKLIST", System.currentTimeMillis(), ssidAssociated, bssidAssociated));
				bssidBlacklisted = true;
			}
		} else if (bssidAssociationCounter % 5 == 0) {
			bssidFirstAssociationTimestamp = currentTimestamp;
		}
	}

	/**
	 * Returns the live list itself, so callers see later additions and clears.
	 */
	public static synchronized ArrayList<WifiStateImpl> getStates(){
		return wifiStates;
	}

	public static synchronized void clearStates(){
		wifiStates.clear();
	}

	/**
	 * Matches by the enum name, the same form in which onReceiveBackground stores each state.
	 */
	public static synchronized boolean containsState(SupplicantState state){
		if(state == null || wifiStates == null || wifiStates.isEmpty())
			return false;
		for(WifiStateImpl wifiState : wifiStates)
			if(wifiState != null && wifiState.getState() != null && wifiState.getState().equals(state.name()))
				return true;
		return false;
	}
}
