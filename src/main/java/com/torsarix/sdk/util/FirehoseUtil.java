/*
 * Gathers device, app, SIM and session details from the Android Context and Build for analytics
 * events. Each instance holds two pieces of state: a random tracked-user percentage fixed at
 * construction, and a session id created on first request and reused afterwards. The package
 * getters share loadPackageInfo(). When it fails, they fall back to placeholder strings or 0. The
 * carrier getters share one TelephonyManager lookup path.
 */
package com.torsarix.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.torsarix.connectivity.android.util.log.FonLog;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class FirehoseUtil {

    private static final String logTag = "FIREHOSE_UTILS";
    private static final int trackingPercentageLimit = 100;
    private static final int trackingPercentageOffset = 0;
    private static final String platformName = "Android";
    private static final Class logClass = FirehoseUtil.class;
    private Random random = new Random();
    private Context context;
    private int trackedUserPercentage;
    private String sessionId;

    public FirehoseUtil(Context context) {
        this.context = context;

        // An empty string means "no session yet" to getSessionId().
        this.sessionId = "";
        // nextInt(101) yields 0..100 inclusive, and the offset adds 0, so a draw of 37 stores 37.
        // Each instance draws its own value.
        this.trackedUserPercentage = random.nextInt(trackingPercentageLimit + 1) + trackingPercentageOffset;
    }

    public int getTrackedUserPercentageLocal() {
        return trackedUserPercentage;
    }

    @SuppressLint("HardwareIds")
    public String getUserId() {
        // Reads the device's ANDROID_ID secure setting. Lint's HardwareIds warning is suppressed
        // for this call.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getApplicationName() {
        // Resolves the label through the package manager, so the result is the app's display name
        // rather than its package name.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getApplicationVersionName() {

        final PackageInfo packageInfo = loadPackageInfo();

        if (packageInfo == null) {
            return "noVersion";
        }
        return packageInfo.versionName;
    }

    public int getApplicationVersionCode() {

        final PackageInfo packageInfo = loadPackageInfo();

        if (packageInfo == null) {
            return 0;
        }
        return packageInfo.versionCode;
    }

    public String getApplicationPackageName() {

        final PackageInfo packageInfo = loadPackageInfo();

        if (packageInfo == null) {
            return "noPackageName";
        }
        return packageInfo.packageName;
    }

    /**
     * Fetches this app's own PackageInfo with no extra flags. Any exception is logged and turned
     * into null, which each caller checks before reading fields.
     */
    @Nullable
    private PackageInfo loadPackageInfo() {

        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        } catch (Exception e) {
            FonLog.printError(logClass, logTag, e.toString(), e);

            return null;
        }
    }

    public String getSessionId() {

        // The first call creates a random UUID; later calls on the same instance return that same
        // id.
        if (!sessionId.isEmpty()) {
            return sessionId;
        }

        sessionId = UUID.randomUUID().toString();

        return sessionId;
    }

    public Long getEventTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * Prefers the SIM operator name, then the numeric operator code, then a placeholder. An empty
     * name with a non-empty code returns the code. Both values are fetched before either is
     * checked.
     */
    public String getDeviceCarrier() {

        final String simOperatorName = getSimOperatorName();
        final String simOperatorCode = getSimOperatorCode();

        if (simOperatorName != null && !simOperatorName.isEmpty()) {
            return simOperatorName;
        }

        if (simOperatorCode != null && !simOperatorCode.isEmpty()) {
            return simOperatorCode;
        }

        return "noOperatorName";
    }

    public String getSimOperatorName() {
        final TelephonyManager telephonyManager = getTelephonyManager();

        return telephonyManager.getSimOperatorName();
    }

    private String getSimOperatorCode() {
        final TelephonyManager telephonyManager = getTelephonyManager();

        return telephonyManager.getSimOperator();
    }

    /**
     * Looked up on every call rather than cached, so each carrier read goes back to the system
     * service.
     */
    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDevicePlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceLocaleCountry() {
        final Locale locale = Locale.getDefault();

        // Country of the default locale; this can be an empty string when the locale has no
        // country part.
        return locale.getCountry();
    }

    public String getDevicePlatformName() {
        return platformName;
    }

    /**
     * Fixed SDK identity strings sent with events, independent of the host app.
     */
    public String getSdkName() {
        return "com.torsarix.sdk";
    }

    public String getSdkPlatform() {
        return "Android";
    }

    public String getSdkVersion() {
        return "4.1.3";
    }
}
