package com.github.pwittchen.reactivewifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Stand-in for ReactiveWifi (com.github.pwittchen:reactivewifi-rx2, not served): Wi-Fi broadcasts
 * as RxJava 2 Observables. Each subscription registers a real BroadcastReceiver on the application
 * context and unregisters it when disposed. The library's R (two strings) is in the tree already.
 */
public final class ReactiveWifi {

    private ReactiveWifi() {
    }

    /** Scan results, each time a scan completes; a new scan is started at once and after each result. */
    public static Observable<List<ScanResult>> observeWifiAccessPoints(final Context context) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return observe(context, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION, new Mapper<List<ScanResult>>() {
            @Override
            public List<ScanResult> map(Intent intent) {
                wifiManager.startScan();
                return wifiManager.getScanResults();
            }
        }).doOnSubscribe(disposable -> wifiManager.startScan());
    }

    /** The supplicant's new state on each change (associating, completed, disconnected...). */
    public static Observable<SupplicantState> observeSupplicantState(Context context) {
        return observe(context, WifiManager.SUPPLICANT_STATE_CHANGED_ACTION, new Mapper<SupplicantState>() {
            @Override
            public SupplicantState map(Intent intent) {
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                return state != null && SupplicantState.isValidState(state) ? state : null;
            }
        });
    }

    /** The Wi-Fi radio's state on each change (enabling, enabled, disabling, disabled). */
    public static Observable<WifiState> observeWifiStateChange(Context context) {
        return observe(context, WifiManager.WIFI_STATE_CHANGED_ACTION, new Mapper<WifiState>() {
            @Override
            public WifiState map(Intent intent) {
                return WifiState.fromState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
            }
        });
    }

    private interface Mapper<T> {
        /** The value to emit for a broadcast, or null to emit nothing. */
        T map(Intent intent);
    }

    private static <T> Observable<T> observe(Context context, final String action, final Mapper<T> mapper) {
        final Context appContext = context.getApplicationContext();
        return Observable.create((ObservableEmitter<T> emitter) -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    T value = mapper.map(intent);
                    if (value != null) {
                        emitter.onNext(value);
                    }
                }
            };
            // registered and unregistered on the main thread, where the broadcasts are delivered
            runOnMain(() -> appContext.registerReceiver(receiver, new IntentFilter(action)));
            emitter.setCancellable(() -> runOnMain(() -> appContext.unregisterReceiver(receiver)));
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
