package com.torsarix.analytics.qoe.managers;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.SystemClock;

import com.torsarix.analytics.FonLog;
import com.torsarix.apkb.analytics_api.models.CellNetwork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps an exponentially weighted signal average per Wi-Fi BSSID and per cell id. Timestamps are
 * milliseconds from SystemClock.elapsedRealtime.
 */
public class AverageSignalStrengthManager {

	private static final String TAG = AverageSignalStrengthManager.class.getSimpleName();
	
	/**
	 * SINGLETON IMPLEMENTATION
	 */
	private static AverageSignalStrengthManager instance = null;

	private static HashMap<String, AverageSignalStrength> bssidAverageRssiMap;
	private static HashMap<Integer, AverageSignalStrength> cellAverageSignalStrengthMap;

	/**
	 * This is the weighting window in seconds. Readings older than this carry no weight.
	 */
	private static final int MAX_TIME = 60;

	protected AverageSignalStrengthManager() {

	}

	public static AverageSignalStrengthManager getInstance() {
		if(instance == null) {
			instance = new AverageSignalStrengthManager();
			bssidAverageRssiMap = new HashMap<String, AverageSignalStrengthManager.AverageSignalStrength>();
			cellAverageSignalStrengthMap = new HashMap<Integer, AverageSignalStrengthManager.AverageSignalStrength>();
		}

		return instance;
	}


	/**
	 * Calculates the average signal level.
	 * Average Signal Strength = (1-V)*RSSI_current + V*RSSI_average 
	 * V={(0.5- (Δt/120)) if Δt < 1 min 
			0 everytime else
	 * @param referenceAverage The last known average signal level.
	 * @param currentSignalStrength The current signal strength level. If this value is -1, -1 is returned.
	 * @param timestamp The time in milliseconds of the last average signal level. @see {@link AverageSignalStrength}.
	 * @param currentTime The current time in milliseconds.
	 * @return The average signal level, already calculated using the above formula. 
	 */
	public int calculateAverageSignalStrength(int referenceAverage, int currentSignalStrength, long timestamp, long currentTime) {

		if(currentSignalStrength == -1) {
			FonLog.d(TAG, "calculateAverageSignalStrength: return=-1");
			return -1;
		}

		// Whole seconds, truncated, so 59.9 s counts as 59. A negative gap, meaning the timestamps
		// are out of order, also returns the current reading unchanged.
		long Dt = (currentTime -  timestamp)/1000;
		if(Dt >=  MAX_TIME || Dt < 0) {
			return currentSignalStrength;
		} else {
			// For example, at Dt=30, V=0.5-30/120=0.25. With current -70 and average -60,
			// 0.75*-70+0.25*-60=-67.5, and the int cast truncates this to -67. At Dt=0 both
			// readings weigh 0.5.
			double V = 0.5 - Dt/(2.0*MAX_TIME);
			return (int)((1-V)*currentSignalStrength + V*referenceAverage);
		}

	}

	/**
	 * Clean rssi map, removing BSSIDs which stopped being received some time ago 
	 */
	private void cleanWifiAverageMap(HashMap<String, AverageSignalStrength> map) {

		long currentTime = SystemClock.elapsedRealtime();
		// Entries older than 60 seconds are erased to avoid leaks.
		for (Iterator<Map.Entry<String, AverageSignalStrength>> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, AverageSignalStrength> item = it.next();
			// The check is strictly greater than 60 after truncation, so an entry survives until
			// at least 61 s have passed.
			if(((currentTime -  item.getValue().getTimestamp())/1000) > MAX_TIME) {
				it.remove();
			}
		}
	}
	

	/**
	 * If a cell has no recorded average, then it will return the signal strength of the {@link CellNetwork} parameter. Otherwise, the average cell signal strength.
	 */
	public int getAverageCellSignalStrength(CellNetwork cellNetwork) {
		if(cellAverageSignalStrengthMap.containsKey(cellNetwork.getCellId())) {
			return cellAverageSignalStrengthMap.get(cellNetwork.getCellId()).getSignalStrength();
		} else {
			return cellNetwork.getSignalStrength();
		}
	}
	
	/**
	 * If a WIFI BSSID has no recorded average, then it will return it's current scan level. Otherwise, the average Wifi Signal Strength.
	 */
	public int getAverageWifiRssi(ScanResult scanResult) {
		int averageWifiRssi = scanResult.level;
		if(bssidAverageRssiMap.containsKey(scanResult.BSSID)) {
			AverageSignalStrength averageSignalStr =  bssidAverageRssiMap.get(scanResult.BSSID);
			if(averageSignalStr != null) {
				averageWifiRssi = averageSignalStr.getSignalStrength();
				// Reading can remove this BSSID from the map when the stored average is out of
				// range.
				averageWifiRssi = sanitizeAverageWifiRssi(averageWifiRssi, scanResult); 
			}
		}
		
		return averageWifiRssi;
	}
	
	public void manageAverageCellSignalStrength(CellNetwork currentCellNetwork) {
		/*
		 * Average Signal Strength = (1-V)*RSSI_current + V*RSSI_average 
		 * V={(0.5- (Δt/120)) if Δt < 1 min; 0 everytime else
		 */
		long currentTime = SystemClock.elapsedRealtime();
		if(cellAverageSignalStrengthMap.containsKey(currentCellNetwork.getCellId())) {
			int avSignalStrength = calculateAverageSignalStrength(cellAverageSignalStrengthMap.get(currentCellNetwork.getCellId()).getSignalStrength(), currentCellNetwork.getSignalStrength(), cellAverageSignalStrengthMap.get(currentCellNetwork.getCellId()).getTimestamp(), currentTime);
			// Update the last available measurement of the cell network
			cellAverageSignalStrengthMap.put(currentCellNetwork.getCellId(), new AverageSignalStrength(avSignalStrength, currentTime));
		} else {
			// If there is no last record of a signal measurement the current one is the initial measurement
			cellAverageSignalStrengthMap.put(currentCellNetwork.getCellId(), new AverageSignalStrength(currentCellNetwork.getSignalStrength(), currentTime));
		}
	}
	
	public void manageAverageWifiRssi(List<ScanResult> scanResults) {
		long currentTime = SystemClock.elapsedRealtime();
		for (ScanResult scanResult : scanResults) {
			String bssid = scanResult.BSSID;
			int rssi = scanResult.level;
			long scanTime = currentTime;
			// From API 17, ScanResult.timestamp is microseconds since boot. Dividing by 1000 gives
			// milliseconds on the same clock as elapsedRealtime.
			if(android.os.Build.VERSION.SDK_INT >= 17) {
				scanTime = scanResult.timestamp/1000;
			}
			if(bssidAverageRssiMap.containsKey(bssid)) {
				int avSignalStrength = bssidAverageRssiMap.get(bssid).getSignalStrength();
				// A level of -1 stores -1 as the new average, since calculateAverageSignalStrength
				// passes it straight through.
				avSignalStrength = calculateAverageSignalStrength(avSignalStrength, rssi, bssidAverageRssiMap.get(bssid).getTimestamp(), scanTime);
				bssidAverageRssiMap.put(bssid, new AverageSignalStrength(avSignalStrength, scanTime));
			} else {
				bssidAverageRssiMap.put(bssid, new AverageSignalStrength(rssi, scanTime));
			}
		}
		// Cleanup runs after every batch, so a BSSID missing from scans for over a minute starts
		// again from its raw level.
		cleanWifiAverageMap(bssidAverageRssiMap);
	}
	
	/**
	 * Sanitize the Average WiFi Signal. This means it will control if a Valid value wasen't returned.
	 */
	private int sanitizeAverageWifiRssi(int averagedWifiSignal, ScanResult scanResult) {
		int sanitizedWifiRssi = averagedWifiSignal;
		// Averages above -20 or below -200 dBm are dropped. The raw scan level is returned, and
		// the next scan starts a fresh average.
		if(sanitizedWifiRssi > -20 || sanitizedWifiRssi < -200) {
			sanitizedWifiRssi = scanResult.level;
			// Not secure value, remove it!
			bssidAverageRssiMap.remove(scanResult.BSSID);
		}
		return sanitizedWifiRssi;
	}

	private class AverageSignalStrength {

		private int signalStrength;
		private long timestamp;

		public AverageSignalStrength(int avSignalStrength, long timestamp) {
			this.signalStrength = avSignalStrength;
			this.timestamp = timestamp;
		}

		public int getSignalStrength() {
			return signalStrength;
		}

		public void setSignalStrength(int signalStrength) {
			this.signalStrength = signalStrength;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

	}

}
