/*
 * Shows the geolocation service's status screen: stored log lines, counts of ready and sent
 * reports, the last update times, and whether automatic submission is ready. onCreate finds the
 * views, fills them once, and registers two local receivers. UPDATE_UI triggers a full status
 * refresh, and SEND_LOG appends one log line. The submit button and the debug menu items run their
 * database or network work on worker threads, then post view updates back to the main looper.
 * Coarse-location permission is checked both on creation and on every resume, and a static flag
 * records whether an instance sits between onCreate and onDestroy.
 */
package com.torsarix.analytics.geolocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.R;
import com.torsarix.analytics.common.utils.ConnectivityUtil;
import com.torsarix.analytics.common.utils.DatabaseUtil;
import com.torsarix.analytics.common.utils.GenericUtils;
import com.torsarix.analytics.common.utils.LoggerUtil;
import com.torsarix.analytics.geolocation.databasemodels.AwsConfigModel;
import com.torsarix.analytics.geolocation.databasemodels.LogItem;
import com.torsarix.analytics.geolocation.databasemodels.ReportModel;
import com.torsarix.analytics.geolocation.databasemodels.StateInformation;
import com.torsarix.analytics.geolocation.rest.json.models.GeosubmitModel;
import com.torsarix.analytics.qoe.ScoringActivity;
import com.google.gson.Gson;

/**
 * An activity to log info about Service.
 */
public class LoggerActivity extends Activity {

    /**
     * Request code passed with the coarse-location permission request in both onCreate and
     * onResume.
     */
    private static final int MY_PERMISSION_ACCESS_COARSE_LOCATION = 1;
    /**
     * Key of the ID extra; the click handler reads the extra with the same literal string, so the
     * two must stay identical.
     */
    public static final String EXTRA_COGNITO_ID = "EXTRA_COGNITO_ID";

    /**
     * Tag for the log output written by the debug menu items.
     */
    private static final String TAG = LoggerActivity.class.getCanonicalName();

    /**
     * Static, so it is shared by all instances; set in onCreate and cleared at the end of
     * onDestroy.
     */
    private static boolean isActive;

    /**
     * Made visible while a background submit or sample-store runs, and hidden again from a
     * main-thread post when that work ends.
     */
    private View progressBar;

    private TextView logTextView;
    /**
     * Receiver for SEND_LOG broadcasts; each one appends a single message to the log view.
     */
    private BroadcastReceiver sendLogReceiver;
    private TextView locationUpdateTimeInfo;
    private TextView wifiUpdateTimeInfo;
    private TextView reportsSentTime;
    private TextView reportsReady;
    private TextView reportsSent;
    private Button sendReportsButton;

    /**
     * Kept so onCreate and onResume don't open a second rationale dialog while one is showing, and
     * so onDestroy can dismiss it before the window goes away.
     */
    private AlertDialog permissionAlertDialog;

    /**
     * Receiver for UPDATE_UI broadcasts; each one re-reads the stored state into the status views.
     */
    private BroadcastReceiver uiUpdateReceiver;

    /**
     * Auto-update status rows: time of the last job, how many reports are still required, and a
     * connection indicator shown only by its colour.
     */
    private TextView autoUpdateStatusTime;
    private TextView autoUpdateStatusReport;
    private TextView autoUpdateStatusConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so isActive() already reports true while the rest of creation runs.
        isActive = true;
        setContentView(R.layout.activity_logger);
        logTextView = (TextView) findViewById(R.id.log_textView);
        // Lets the text view scroll its own content, since the log only grows through appends.
        logTextView.setMovementMethod(new ScrollingMovementMethod());

        locationUpdateTimeInfo = (TextView) findViewById(R.id.last_location_update_time_textview);
        wifiUpdateTimeInfo = (TextView) findViewById(R.id.last_wifi_update_time_textview);

        reportsSentTime = (TextView) findViewById(R.id.last_geosubmit_time_textview);
        reportsReady = (TextView) findViewById(R.id.ready_report_number_textview);
        reportsSent = (TextView) findViewById(R.id.sent_report_number_textview);

        autoUpdateStatusTime = (TextView) findViewById(R.id.auto_update_status_time);
        autoUpdateStatusReport = (TextView) findViewById(R.id.auto_update_status_report);
        autoUpdateStatusConnection = (TextView) findViewById(R.id.auto_update_status_connection);

        sendReportsButton = (Button) findViewById(R.id.send_reports_button);

        progressBar = findViewById(R.id.progress_bar);

        // updateUI writes to every view found above, so it must come after all the findViewById
        // calls.
        updateUI();
        // Fills the log once from storage; later lines arrive through SEND_LOG and are appended
        // rather than reloaded.
        loadLogsToTextView();


        // Update the text views on UPDATE_UI broadcasts.
        uiUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // LocalBroadcastManager delivers on the main thread, so updateUI can touch the
                // views directly here.
                updateUI();
            }
        };
        // Handle SEND_LOG broadcast
        sendLogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without a logMsg extra are ignored by the handler.
                handleSendLogRequest(intent);
            }
        };
        // Register UPDATE_UI and SEND_LOG Broadcast Receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(sendLogReceiver,
                new IntentFilter("SEND_LOG"));
        // Both receivers are local, so only broadcasts sent through LocalBroadcastManager in this
        // process reach them; both are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(uiUpdateReceiver,
                new IntentFilter("UPDATE_UI"));

        sendReportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any connection type other than NONE allows a manual submit, so mobile data
                // counts here, whereas the auto-update row highlights only WIFI.
                if (ConnectivityUtil.getConnectionType(getApplicationContext()) != ConnectivityUtil.ConnectionType.NONE) {
                    Toast.makeText(getApplicationContext(), "Submitting reports", Toast.LENGTH_SHORT).show();
                    // The button is disabled and the progress view shown before the thread starts;
                    // both are restored only by the main-thread post after submitReports returns.
                    sendReportsButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    // Extras come from the intent that launched this activity. If the extras exist
                    // but lack the key, Bundle.getString returns null and that null ID is handed
                    // on.
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        final String cognitoId = extras.getString("EXTRA_COGNITO_ID");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the worker thread; the log line is broadcast only after
                                // this call returns, and the receiver appends it on the main
                                // thread.
                                MeasurementHandler.getInstance().submitReports(getApplicationContext(), cognitoId);
                                Intent broadcastIntent = new Intent("SEND_LOG");
                                broadcastIntent.putExtra("logMsg", "Submit Success");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                                // View changes must run on the main thread, so they are posted
                                // through a Handler bound to the main looper.
                                new Handler(getApplicationContext().getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendReportsButton.setEnabled(true);
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }
                                });

                            }
                        }).start();
                    } else {
                        // Reached when the launching intent carried no extras at all; the button
                        // and progress view are put back immediately, since no thread was started.
                        Toast.makeText(getApplicationContext(), "Invalid CognitoID.", Toast.LENGTH_SHORT).show();
                        sendReportsButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Nothing was disabled on this path, so the button stays usable for another
                    // try.
                    Toast.makeText(getApplicationContext(), "No internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When the permission is missing, either the rationale dialog is shown or the permission
        // is requested directly, depending on what the platform reports.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // Creates a new dialog only when none exists or the last one is no longer showing.
                if (permissionAlertDialog == null || !permissionAlertDialog.isShowing()) {
                    permissionAlertDialog = GenericUtils.createBasicDialog(this);
                }
            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSION_ACCESS_COARSE_LOCATION);

            }
        }
    }

    /**
     * Rebuilds the whole log view from storage: a header line, then one line per LogItem in the
     * order getLogs returns them. Used at creation and after the logs are cleared.
     */
    private void loadLogsToTextView() {
        // Append all log messages to logTextView.
        if (logTextView != null) {
            // Clearing first keeps repeated calls from duplicating entries already shown.
            logTextView.clearComposingText();
            logTextView.setText("");
            logTextView.append("### Geolocation Service Logs ###\n");
            for (LogItem log : LoggerUtil.getLogs())
                logTextView.append(log.logText + "\n");
        }
    }

    /**
     * Appends exactly one line, and only when the view exists and the intent carries logMsg.
     */
    private void handleSendLogRequest(Intent intent) {
        if (intent.hasExtra("logMsg")) {
            String msg = intent.getStringExtra("logMsg");
            if (logTextView != null)
                logTextView.append(msg + "\n");
        }
    }

    /**
     * Refreshes every status view from the stored StateInformation and the report count; it
     * touches views, so it must run on the main thread.
     */
    private void updateUI() {
        int color = ContextCompat.getColor(getApplicationContext(), R.color.text_active_color);
        StateInformation info = DatabaseUtil.getStateInfo();
        long rCount = DatabaseUtil.getReportCount();
        reportsReady.setText(String.valueOf(rCount));
        // The ready figure is the live number of stored reports, while the sent figure comes from
        // the counter kept in the state record.
        reportsSent.setText(String.valueOf(info.reportCountSubmitted));

        // A zero timestamp is treated as never set and shown as unknown; the job time shows a full
        // date and time, while location and Wi-Fi show time only.
        reportsSentTime.setText(info.lastJobWorkedTime == 0 ? "unknown" : GenericUtils.createDateTime(info.lastJobWorkedTime));

        locationUpdateTimeInfo.setText(info.locationUpdateTime == 0 ? "unknown" : GenericUtils.createTime(info.locationUpdateTime));
        wifiUpdateTimeInfo.setText(info.wifiScanTime == 0 ? "unknown" : GenericUtils.createTime(info.wifiScanTime));

        // Reset on every refresh, since this row never takes the active colour.
        autoUpdateStatusTime.setTextColor(Color.BLACK);

        if (info.lastJobWorkedTime == 0) {
            autoUpdateStatusTime.setText("unknown");
        } else {
            autoUpdateStatusTime.setText(GenericUtils.createTime(info.lastJobWorkedTime));
        }

        //non-coded value, should be config value
        if (rCount >= 20) {
            // At 20 or more stored reports, the row shows the ready string in the active colour.
            autoUpdateStatusReport.setTextColor(color);
            autoUpdateStatusReport.setText(R.string.ready);
        } else {
            // Below the threshold it shows the shortfall: for example, 7 stored reports gives 20 -
            // 7 = 13, displayed as "13 required" in black.
            String text = String.valueOf(20 - rCount);
            text += " required";
            autoUpdateStatusReport.setText(text);
            autoUpdateStatusReport.setTextColor(Color.BLACK);
        }

        // Only WIFI gets the active colour; every other type, including no connection, turns the
        // row red. Its text is never changed here.
        if (ConnectivityUtil.getConnectionType(getApplicationContext()) == ConnectivityUtil.ConnectionType.WIFI) {
            autoUpdateStatusConnection.setTextColor(color);
        } else {
            autoUpdateStatusConnection.setTextColor(Color.RED);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_logger, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Each debug item only logs, changes stored data or opens a screen; every branch falls
        // through to the super call at the end.
        if (id == R.id.action_settings_2) {
            try {
                // Any exception raised while loading or printing the configuration is caught and
                // logged, so the menu action cannot crash the screen.
                AwsConfigModel configModel = DatabaseUtil.getAwsConfigModel();
                if (configModel != null) {
                    FonLog.d(TAG, configModel.toString());
                } else {
                    FonLog.e(TAG, "No config Found");
                }
            } catch (Exception e) {
                FonLog.e(TAG, "Parse Configuration", e);
            }
        } else if (id == R.id.action_settings_3) {
            // Store 20 copies of a sample report.
            String report = "{\"connection\":{\"ip\":\"10.1.0.181\"},\"position\":{\"accuracy\":30.0,\"altitude\":0.0,\"latitude\":43.3272566,\"longitude\":-3.0152711,\"speed\":0.0},\"timestamp\":1461580077393,\"wifiAccessPoints\":[{\"age\":0.0,\"frequency\":2442.0,\"macAddress\":\"c0:8a:de:a1:d7:08\",\"security\":\"[WPA2-PSK-CCMP][ESS]\",\"signalStrength\":-63.0,\"ssid\":\"FonLabs-Guest\"},{\"age\":0.0,\"frequency\":2442.0,\"macAddress\":\"c4:71:30:20:d6:d4\",\"security\":\"[WPA2-PSK-CCMP][WPS][ESS]\",\"signalStrength\":-34.0,\"ssid\":\"MyPlace_20D6D4\"},{\"age\":0.0,\"frequency\":2462.0,\"macAddress\":\"00:18:84:d0:ad:6d\",\"security\":\"[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]\",\"signalStrength\":-61.0,\"ssid\":\"ITXASMENDI\"},{\"age\":0.0,\"frequency\":2462.0,\"macAddress\":\"10:fe:ed:89:2e:f1\",\"security\":\"[WPA2-PSK-CCMP][ESS]\",\"signalStrength\":-54.0,\"ssid\":\"OpenWrt_Alex\"},{\"age\":0.0,\"frequency\":2472.0,\"macAddress\":\"1a:aa:45:0a:ab:68\",\"security\":\"[WPA2-PSK-CCMP][ESS]\",\"signalStrength\":-53.0,\"ssid\":\"FoneraUsb_Alex2\"},{\"age\":0.0,\"frequency\":2442.0,\"macAddress\":\"c0:8a:de:e1:d7:08\",\"security\":\"[WPA2-PSK-CCMP][ESS]\",\"signalStrength\":-63.0,\"ssid\":\"FonLabs-Test\"},{\"age\":0.0,\"frequency\":2442.0,\"macAddress\":\"c0:8a:de:21:d7:08\",\"security\":\"[WPA2-EAP-CCMP][ESS]\",\"signalStrength\":-63.0,\"ssid\":\"FonLabs-Secure\"},{\"age\":0.0,\"frequency\":2442.0,\"macAddress\":\"c0:8a:de:61:d7:08\",\"security\":\"[WPA2-PSK-CCMP][ESS]\",\"signalStrength\":-63.0,\"ssid\":\"FonLabs-Management\"},{\"age\":0.0,\"frequency\":2462.0,\"macAddress\":\"58:6d:8f:e0:a0:d5\",\"security\":\"[WPA2-PSK-CCMP][WPS][ESS]\",\"signalStrength\":-62.0,\"ssid\":\"FonLabs-Dana\"},{\"age\":0.0,\"frequency\":2462.0,\"macAddress\":\"00:18:84:89:86:0e\",\"security\":\"[WPA2-PSK-CCMP][ESS]\",\"signalStrength\":-57.0,\"ssid\":\"OpenWrt_Alex2\"},{\"age\":0.0,\"frequency\":5260.0,\"macAddress\":\"1a:aa:45:0a:ab:60\",\"security\":\"[WPA2-PSK-CCMP][ESS]\",\"signalStrength\":-69.0,\"ssid\":\"MyPlace_5G_0BAB58\"},{\"age\":0.0,\"frequency\":5220.0,\"macAddress\":\"58:6d:8f:e0:a0:d6\",\"security\":\"[WPA2-PSK-CCMP][WPS][ESS]\",\"signalStrength\":-75.0,\"ssid\":\"FonLabs-Dana\"},{\"age\":0.0,\"frequency\":2412.0,\"macAddress\":\"c4:71:30:3e:88:1c\",\"security\":\"[ESS]\",\"signalStrength\":-37.0,\"ssid\":\"Fon AdAccess WiFi\"},{\"age\":0.0,\"frequency\":2442.0,\"macAddress\":\"c4:71:30:20:d6:d5\",\"security\":\"[ESS]\",\"signalStrength\":-35.0,\"ssid\":\"Fon WiFi\"},{\"age\":0.0,\"frequency\":2462.0,\"macAddress\":\"02:18:84:d0:ad:6d\",\"security\":\"[ESS]\",\"signalStrength\":-61.0,\"ssid\":\"OpenWrt\"},{\"age\":0.0,\"frequency\":5180.0,\"macAddress\":\"10:fe:ed:89:2e:f2\",\"security\":\"[ESS]\",\"signalStrength\":-74.0,\"ssid\":\"OpenWrt\"},{\"age\":0.0,\"frequency\":2472.0,\"macAddress\":\"74:78:6f:6d:6f:6f\",\"security\":\"[WPA2-PSK-CCMP][WPS][ESS]\",\"signalStrength\":-72.0,\"ssid\":\"Gramofon_Alex\"}]}";
            // The sample JSON is parsed once; each stored copy re-serializes the model with Gson,
            // so the stored text is Gson's output for the model, not the literal string.
            final GeosubmitModel geosubmitModel = new Gson().fromJson(report, GeosubmitModel.class);
            // Shown before the thread starts and hidden by the main-thread post once all copies
            // are stored.
            progressBar.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Twenty copies match the threshold in updateUI, so afterwards the stored
                    // count is at least 20 and the report row shows ready.
                    for (int i = 0; i < 20; i++) {
                        DatabaseUtil.storeReport(new ReportModel(new Gson().toJson(geosubmitModel)));
                    }

                    // Hides the progress view and refreshes the counts on the main thread, since
                    // this code is running on the worker thread.
                    new Handler(getApplicationContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.INVISIBLE);
                            updateUI();
                        }
                    });
                }
            }).start();
        } else if (id == R.id.action_settings_4) {
            // Clears the stored logs, then rebuilds the view, which leaves only the header line.
            LoggerUtil.removeLogs();
            loadLogsToTextView();
        } else if (id == R.id.action_settings_5) {
            // Opens the scoring screen on top of this one.
            Intent intent = new Intent(this, ScoringActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_settings_6) {
            try {
                // Checking the count first means an empty store logs a message instead; a null
                // last item logs nothing, and a NullPointerException is reported as not found.
                if (DatabaseUtil.getReportCount() > 0) {
                    ReportModel reportModel = DatabaseUtil.getLastItem(ReportModel.class);
                    if (reportModel != null) {
                        FonLog.i(TAG, reportModel.jsonGeosubmitModel);
                    }
                } else {
                    FonLog.i(TAG, "There is no report to print.");
                }
            } catch (NullPointerException e) {
                FonLog.e(TAG, "Report not found!");
            }
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Repeated on every resume, so returning to the screen prompts again while the permission
        // is still missing. The check uses the application context; the rationale query needs the
        // activity.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {

                if (permissionAlertDialog == null || !permissionAlertDialog.isShowing()) {
                    permissionAlertDialog = GenericUtils.createBasicDialog(this);
                }
            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSION_ACCESS_COARSE_LOCATION);

            }
        }
        // Called after the permission handling, so any dialog or request is started first.
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registrations in onCreate; without it the receivers would keep a
        // reference to this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uiUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sendLogReceiver);
        // Dismissing a visible dialog before destruction keeps its window from outliving the
        // activity.
        if (permissionAlertDialog != null && permissionAlertDialog.isShowing()) {
            permissionAlertDialog.dismiss();
        }
        super.onDestroy();
        // Cleared only after super.onDestroy, so isActive() stays true until teardown ends.
        isActive = false;
    }

    /**
     * Reports whether the most recent LoggerActivity transition was a create rather than a
     * destroy.
     */
    public static boolean isActive() {
        return isActive;
    }
}
