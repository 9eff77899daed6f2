/*
 * Shows a live table of nearby Wi-Fi networks and a one-row table for the current cell network,
 * each with quality figures and a score. While the activity is resumed and not paused from the
 * menu, a self-repeating runnable requests an active Wi-Fi scan every 20 seconds. Results arrive
 * separately through the passive scan listener registered in onCreate, and each arrival redraws
 * both tables on the main thread. The static running flag links these paths: it gates redraws,
 * picks the menu icon and decides what the start/stop item does.
 */
package com.torsarix.analytics.qoe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torsarix.analytics.R;
import com.torsarix.analytics.common.managers.ListenersManager;
import com.torsarix.analytics.common.utils.WifiUtil;
import com.torsarix.analytics.qoe.listeners.PassiveScanListener;
import com.torsarix.analytics.qoe.managers.AverageSignalStrengthManager;
import com.torsarix.analytics.qoe.models.PassiveScanImpl;
import com.torsarix.analytics.qoe.models.cellular.CdmaModel;
import com.torsarix.analytics.qoe.models.cellular.GsmModel;
import com.torsarix.analytics.qoe.models.cellular.LteModel;
import com.torsarix.analytics.qoe.models.cellular.NoneModel;
import com.torsarix.analytics.qoe.models.cellular.WcdmaModel;
import com.torsarix.apkb.analytics_api.models.CellNetwork;
import com.torsarix.apkb.analytics_api.models.QoeScanResult;
import com.torsarix.apkb.analytics_api.models.WifiModel;

import java.util.List;

public class ScoringActivity extends Activity implements PassiveScanListener {

	/**
	 * Static, so it is shared by every instance of this activity and outlives each one; set when
	 * scanning starts, cleared when it stops.
	 */
	private static boolean isWifiRunnableRunning;
	/**
	 * Built on the thread that constructs the activity, the main thread, so the scan runnable runs
	 * there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Milliseconds between active scan requests: 20000 gives one request every 20 seconds.
	 */
	private int wifiScanInterval = 20000;
	/**
	 * True while the user has paused scanning from the menu; onResume then leaves scanning off.
	 */
	private boolean isPausedByUser;

	/**
	 * Each run requests one scan and then posts itself again, forming a loop that lasts until
	 * stopPerformActiveScan removes the pending post.
	 */
	Runnable performActiveScan = new Runnable() {
		@Override
		public void run() {

			isWifiRunnableRunning = true;
			WifiUtil.startScan(getApplicationContext());
			mHandler.postDelayed(performActiveScan, wifiScanInterval);
		}
	};

	/**
	 * Runs the first scan at once on the calling thread instead of waiting one interval.
	 */
	private void startPerformActiveScan(){
		isWifiRunnableRunning = true;
		performActiveScan.run();
	}

	/**
	 * Clearing the flag means passive results arriving after this point are no longer drawn, and
	 * removeCallbacks drops the queued next run.
	 */
	private void stopPerformActiveScan() {
		isWifiRunnableRunning = false;
		mHandler.removeCallbacks(performActiveScan);
	}


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scoring);

		// Paired with the unregister in onDestroy, so no callbacks reach a destroyed activity.
		ListenersManager.getInstance().registerPassiveScanListener(this);

		// Keeps the display on while this window is showing, so the periodic redraws stay visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {
		ListenersManager.getInstance().unregisterPassiveScanListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//Crea el handler que ejecuta la actualización cada wifiScanInterval milisegundos
		if (!isPausedByUser)
			startPerformActiveScan();
		// Rebuilds the menu so the start/stop icon matches the flag just set.
		invalidateOptionsMenu();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops scanning whatever the user chose; isPausedByUser is left unchanged so onResume can
		// honour it.
		stopPerformActiveScan();
	}


	@Override
	public void onPassiveScanAvailable(final PassiveScanImpl passiveScan) {


		// Results that arrive while scanning is stopped are dropped rather than drawn.
		if(isWifiRunnableRunning) {

			// The listener may be called off the main thread, and views may only be changed on it,
			// so the redraw is posted to the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					paintSSIDList(passiveScan.getWifiModel());
					drawCellNetwork(passiveScan.getCellNetwork());
				}
			});
		}
	}

	/**
	 * Clears the Wi-Fi table and rebuilds it: a bold header row, then one row per scan result,
	 * with cells in the same order as the headers. A null model leaves only the header.
	 */
	private void paintSSIDList(WifiModel wifiModel) {

		TableLayout tl = (TableLayout) findViewById(R.id.wifi_scoretable);
		tl.removeAllViews();

		//cabecera
		TableRow trh = new TableRow(this);
		TextView tvh = newHeaderTextView(this);
		tvh.setText("SSID");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("Frequency");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("RSSI");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("Adj");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("CINR");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("MCS");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("Score");
		trh.addView(tvh);
		tl.addView(trh, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));

		if(wifiModel != null) {

			List<? extends QoeScanResult> qoeScanResultList =  wifiModel.getQoeScanResults();
			for( QoeScanResult qoeScanResult : qoeScanResultList ){
				TableRow tr = new TableRow(this);

				TextView t = new TextView(this);
				t.setText(qoeScanResult.getOriginalScanResult().SSID);
				t.setTextColor(Color.BLACK);
				tr.addView(t);
				t = new TextView(this);
				// 2.4 GHz band: also show the channel number
				if (qoeScanResult.getOriginalScanResult().frequency < 3000) {
					// Channel is (frequency − 2407) / 5 with integer division. For example, 2412
					// MHz gives 1 and 2437 MHz gives 6, shown as "2437 # 6". Frequencies of 3000
					// MHz and above show only the number.
					t.setText(Integer.toString(qoeScanResult.getOriginalScanResult().frequency)
							+ " # "
							+ Integer.toString((qoeScanResult.getOriginalScanResult().frequency - 2407)/5));
				}
				else
					t.setText(Integer.toString(qoeScanResult.getOriginalScanResult().frequency));
				t.setTextColor(Color.BLACK);
				tr.addView(t);
				t = new TextView(this);
                // Shows the averaged RSSI that AverageSignalStrengthManager keeps for this
                // network, not the single reading in this scan result.
                t.setText(Integer.toString(AverageSignalStrengthManager.getInstance().getAverageWifiRssi(qoeScanResult.getOriginalScanResult())));
				t.setTextColor(Color.BLACK);
				tr.addView(t);
				t = new TextView(this);
				t.setText(Integer.toString(qoeScanResult.getAdjacentChannelInterference()));
				t.setTextColor(Color.BLACK);
				tr.addView(t);
				t = new TextView(this);
				t.setText(Integer.toString(qoeScanResult.getCinr()));
				t.setTextColor(Color.BLACK);
				tr.addView(t);
				t = new TextView(this);
				t.setText(Double.toString(qoeScanResult.getMcs()));
				t.setTextColor(Color.BLACK);
				tr.addView(t);
				t = new TextView(this);
				t.setText(Double.toString(qoeScanResult.getScore()));
				t.setTextColor(Color.BLACK);
				tr.addView(t);
				tl.addView(tr, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.FILL_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}


	/**
	 * Clears the cell table and rebuilds a header row plus exactly one data row for the given
	 * network.
	 */
	private void drawCellNetwork(CellNetwork cellNetwork) {

		TableLayout tl = (TableLayout) findViewById(R.id.cell_scoretable);
		tl.removeAllViews();

		//cabecera
		TableRow trh = new TableRow(this);
		TextView tvh = newHeaderTextView(this);
		tvh.setText("CellType");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("CellId");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("MCC");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("MNC");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("LAC");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("SS");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("RAN Qlty");
		trh.addView(tvh);
		tvh = newHeaderTextView(this);
		tvh.setText("Score");
		trh.addView(tvh);
		tl.addView(trh, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));

		TableRow tr = new TableRow(this);

		TextView t = new TextView(this);
		t.setTextColor(Color.BLACK);
		// The type label follows the model's concrete class; a class that matches none of these
		// leaves the cell empty.
		if (cellNetwork instanceof LteModel)
			t.setText("LTE");
		else if (cellNetwork instanceof WcdmaModel)
			t.setText("WCDMA");
		else if (cellNetwork instanceof CdmaModel)
			t.setText("CDMA");
		else if (cellNetwork instanceof GsmModel)
			t.setText("GSM");
		else if (cellNetwork instanceof NoneModel)
			t.setText("NONE");
		tr.addView(t);
		t = new TextView(this);
		t.setText(Integer.toString(cellNetwork.getCellId()));
		t.setTextColor(Color.BLACK);
		tr.addView(t);
		t = new TextView(this);
		t.setText(Integer.toString(cellNetwork.getMcc()));
		t.setTextColor(Color.BLACK);
		tr.addView(t);
		t = new TextView(this);
		t.setText(Integer.toString(cellNetwork.getMnc()));
		t.setTextColor(Color.BLACK);
		tr.addView(t);
		t = new TextView(this);
		t.setText(Integer.toString(cellNetwork.getLac()));
		t.setTextColor(Color.BLACK);
		tr.addView(t);
		t = new TextView(this);
		t.setText(Integer.toString(cellNetwork.getSignalStrength()));
		t.setTextColor(Color.BLACK);
		tr.addView(t);
		t = new TextView(this);
		t.setText(Integer.toString(cellNetwork.getRanQuality()));
		t.setTextColor(Color.BLACK);
		tr.addView(t);
		t = new TextView(this);
		t.setText(Integer.toString(cellNetwork.getScore()));
		t.setTextColor(Color.BLACK);
		tr.addView(t);
		tl.addView(tr, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
	}

	// Helper method to create header text views
	private static TextView newHeaderTextView(Context context) {
		TextView textView = new TextView(context);

		textView.setTextColor(Color.BLACK);
		textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		return textView;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_scoring, menu);
		MenuItem settingsMenuItem = menu.findItem(R.id.start_stop_scoring);
		// Pause icon while scanning runs and play icon while stopped, so the icon shows what a tap
		// will do.
		if(isWifiRunnableRunning){
			settingsMenuItem.setIcon(android.R.drawable.ic_media_pause);
		}
		else{
			settingsMenuItem.setIcon(android.R.drawable.ic_media_play);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.start_stop_scoring) {
			// Toggles on the shared flag: a tap while running stops scanning, and a tap while
			// stopped starts it.
			if(isWifiRunnableRunning)
				stopPerformActiveScan();
			else
				startPerformActiveScan();
			// Set after the toggle: stopping makes it true so onResume will not restart scanning,
			// and starting makes it false.
			isPausedByUser = !isWifiRunnableRunning;
			invalidateOptionsMenu();
		}
		return super.onOptionsItemSelected(item);
	}



}
