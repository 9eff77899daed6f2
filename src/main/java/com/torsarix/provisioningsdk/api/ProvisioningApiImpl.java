/*
 * Keeps one process-wide instance that wraps two token managers, a configuration decryptor and a
 * shared-preferences store, and answers provisioning questions from data cached in those
 * preferences. Network lookups (getManagedNetwork, isManagedNetwork, getVnpForSsid) and ANP edits
 * run synchronously on the stored VNP and ANP lists. Configuration, provisioning,
 * credential-property and user calls each start a new thread and report through their callback on
 * that thread. provisionDevice first runs a version check, limited to once a day, against the
 * remote HSP, and only refetches VNPs, reconciles Passpoint entries and stores the HSP when the
 * remote version is newer. Apart from destroy, each overridden method returns a default with a
 * logged error once destroy has cleared the builder.
 */
package com.torsarix.provisioningsdk.api;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torsarix.connectivity.android.component.AndroidConnectivityAPI;
import com.torsarix.connectivity.android.exceptions.NoConnectivityException;
import com.torsarix.connectivity.android.model.ManagedNetworkType;
import com.torsarix.connectivity.android.util.UrlFormatUtil;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.connectivity.android.util.log.FonLogManager;
import com.torsarix.provisioningsdk.callback.ConfigurationResultCallback;
import com.torsarix.provisioningsdk.callback.CreateUserResultCallback;
import com.torsarix.provisioningsdk.callback.HspCredentialPropertiesesultCallback;
import com.torsarix.provisioningsdk.callback.ProvisionDeviceResultCallback;
import com.torsarix.provisioningsdk.callback.SimpleCallback;
import com.torsarix.provisioningsdk.callback.UnprovisionDeviceResultCallback;
import com.torsarix.provisioningsdk.callback.ValidateUserResultCallback;
import com.torsarix.provisioningsdk.exception.ConfigurationException;
import com.torsarix.provisioningsdk.exception.ExceptionErrors;
import com.torsarix.provisioningsdk.exception.ProvisioningException;
import com.torsarix.provisioningsdk.exception.SimBasedIdentificationException;
import com.torsarix.provisioningsdk.manager.SharedPreferencesManager;
import com.torsarix.provisioningsdk.manager.ConfigurationDecryptor;
import com.torsarix.provisioningsdk.manager.ConfigurationTokenManager;
import com.torsarix.provisioningsdk.manager.PasspointProvisioner;
import com.torsarix.provisioningsdk.manager.ProvisioningTokenManager;
import com.torsarix.provisioningsdk.model.Anp;
import com.torsarix.provisioningsdk.model.Configuration;
import com.torsarix.provisioningsdk.model.HspCredentialProperties;
import com.torsarix.provisioningsdk.model.ManagedNetworkAnpOpen;
import com.torsarix.provisioningsdk.model.ManagedNetworkAnpWpa;
import com.torsarix.provisioningsdk.model.ManagedNetworkCaptive;
import com.torsarix.provisioningsdk.model.ManagedNetworkEap;
import com.torsarix.provisioningsdk.model.ManagedNetworkNone;
import com.torsarix.provisioningsdk.model.ManagedNetworkResponse;
import com.torsarix.provisioningsdk.model.ProvisioningResponse;
import com.torsarix.provisioningsdk.model.SimBasedIdentificationUserCredential;
import com.torsarix.provisioningsdk.model.found.AnpFound;
import com.torsarix.provisioningsdk.model.swagger.CaptivePortal;
import com.torsarix.provisioningsdk.model.swagger.EapCaCertificate;
import com.torsarix.provisioningsdk.model.swagger.EapSsid;
import com.torsarix.provisioningsdk.model.swagger.Hotspots20;
import com.torsarix.provisioningsdk.model.swagger.Hsp;
import com.torsarix.provisioningsdk.model.swagger.QoeProfile;
import com.torsarix.provisioningsdk.model.swagger.SimBasedIdentification;
import com.torsarix.provisioningsdk.model.swagger.Ssid;
import com.torsarix.provisioningsdk.model.swagger.Vnp;
import com.torsarix.provisioningsdk.rest.ConfigurationFetcher;
import com.torsarix.provisioningsdk.rest.HspClient;
import com.torsarix.provisioningsdk.rest.SimBasedIdentificationClient;
import com.torsarix.provisioningsdk.util.AnpUtil;
import com.torsarix.provisioningsdk.util.CaptivePortalUtil;
import com.torsarix.provisioningsdk.util.EapSsidUtil;
import com.torsarix.provisioningsdk.util.HspUtil;
import com.torsarix.provisioningsdk.util.TokenMappings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Single implementation of ProvisioningApi, reached through Builder.build or the static
 * getInstance methods rather than its private constructor.
 */
public class ProvisioningApiImpl implements ProvisioningApi {

  /**
   * Returned by getTrackedUsersPercentage when the instance is destroyed or no percentage has been
   * stored yet.
   */
  private static final int DEFAULT_TRACKED_USER_PERCENT = 100;
  private static final String LOG_TAG = "PROVISIONING-API";
  private static final Class LOG_CLASS = ProvisioningApiImpl.class;
  /**
   * 1,000 × 60 × 60 × 24 = 86,400,000 ms. This is computed in int arithmetic, which fits below
   * Integer.MAX_VALUE, and then widened to long.
   */
  private static final long ONE_DAY = 1_000 * 60 * 60 * 24;

  /**
   * volatile so the double-checked locking in getInstance(Builder) publishes a fully constructed
   * object to other threads.
   */
  private static volatile ProvisioningApiImpl sSoleInstance = null;

  /**
   * Acts as the liveness flag: destroy sets it to null, and every guarded method tests it before
   * touching the managers.
   */
  private Builder mBuilder;
  private ProvisioningTokenManager provisioningTokenServiceManager;
  private ConfigurationTokenManager configurationTokenServiceManager;
  private ConfigurationDecryptor configurationManager;
  private SharedPreferencesManager sharedPreferencesManager;

  private ProvisioningApiImpl(Builder builder) {
    // An existing instance only produces a logged error; construction still goes ahead.
    if (sSoleInstance != null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.PRIVATE_CONSTRUCTOR_ERROR.toString());
    }
    FonLogManager.initialize(true);

    // Rebuilds the builder with both base URLs passed through formatUrlEnd, so the token managers
    // and the URL getters all see the normalized form rather than the caller's strings.
    mBuilder = new Builder(builder.application, builder.provisioningClientId,
        builder.provisioningClientSecret, UrlFormatUtil.formatUrlEnd(builder.provisioningUrl),
        builder.configurationClientId, builder.configurationClientSecret,
        UrlFormatUtil.formatUrlEnd(builder.configurationUrl), builder.clientUsername, builder.clientPassword,
        builder.clientHsp);
    provisioningTokenServiceManager =
        new ProvisioningTokenManager(mBuilder.application, mBuilder.provisioningClientId,
            mBuilder.provisioningClientSecret, mBuilder.provisioningUrl);
    configurationTokenServiceManager =
        new ConfigurationTokenManager(mBuilder.application, mBuilder.configurationClientId,
            mBuilder.configurationClientSecret, mBuilder.configurationUrl);
    configurationManager = new ConfigurationDecryptor(mBuilder.application);
    sharedPreferencesManager = new SharedPreferencesManager(mBuilder.application);
  }

  /**
   * Clears only the static reference; the old object keeps its managers, but destroy has already
   * nulled its builder.
   */
  private static void destroyInstance() {
    sSoleInstance = null;
  }

  /**
   * get the ProvisioningApiImpl instance
   *
   * @return instance
   */
  public static ProvisioningApiImpl getInstance() {
    // Returns null before the first build and after destroy; it never creates an instance.
    return sSoleInstance;
  }

  /**
   * Double-checked locking. Once an instance exists, the argument is ignored, so a later call with
   * different credentials or URLs still returns the first instance.
   */
  public static ProvisioningApiImpl getInstance(Builder builder) {
    if (sSoleInstance == null) {
      synchronized (ProvisioningApiImpl.class) {
        if (sSoleInstance == null) {
          sSoleInstance = new ProvisioningApiImpl(builder);
        }
      }
    }
    return sSoleInstance;
  }

  /**
   * Only the first ANP whose BSSID equals the argument counts. A non-empty password gives
   * WPA_USER, and a null or empty password gives OPEN_USER. No match gives NONE. For example, an
   * entry with password "" is reported as OPEN_USER.
   */
  private ManagedNetworkResponse getNetworkManagedAnp(@NonNull List<Anp> anpList,
      @NonNull String bssid) {
    ManagedNetworkResponse managedNetworkResponse;
    for (Anp anp : anpList) {
      if (bssid.equals(anp.getBssid())) {
        if ((anp.getPassword() != null) && (!anp.getPassword().isEmpty())) {
          managedNetworkResponse = new ManagedNetworkAnpWpa(ManagedNetworkType.WPA_USER);
          ((ManagedNetworkAnpWpa) managedNetworkResponse).setAnp(anp);
        } else {
          managedNetworkResponse = new ManagedNetworkAnpOpen(ManagedNetworkType.OPEN_USER);
          ((ManagedNetworkAnpOpen) managedNetworkResponse).setAnp(anp);
        }
        return managedNetworkResponse;
      }
    }
    return new ManagedNetworkNone(ManagedNetworkType.NONE);
  }

  /**
   * Starts as a captive response typed NONE and becomes CAPTIVE only when some captive portal
   * lists the SSID. Scanning stops after the first VNP that contributed a match, so portals from
   * later VNPs are not added.
   */
  private ManagedNetworkResponse getNetworkManagedCaptive(@NonNull List<Vnp> vnpList,
      @NonNull String ssid) {
    ManagedNetworkResponse managedNetworkResponse = new ManagedNetworkCaptive(ManagedNetworkType.NONE);
    boolean isManaged = false;
    List<CaptivePortal> captivePortalList = new ArrayList<>();
    for (Vnp vnp : vnpList) {
      for (CaptivePortal captivePortal : vnp.getCaptivePortals()) {
        for (Ssid ssidCaptivePortal : captivePortal.getSsids()) {
          if (ssid.equals(ssidCaptivePortal.getId())) {
            captivePortalList.add(captivePortal);
            isManaged = true;
          }
        }
      }
      // The flag is checked only after all portals of the current VNP are scanned. If VNP A has
      // portals p1 and p2 both listing the SSID and VNP B has p3, the result is [p1, p2].
      if (isManaged) {
        break;
      }
    }
    if (!captivePortalList.isEmpty()) {
      managedNetworkResponse.setManagedNetworkType(ManagedNetworkType.CAPTIVE);
      ((ManagedNetworkCaptive) managedNetworkResponse).setCaptivePortalList(captivePortalList);
      // The username prefix comes from the stored HSP and VNPs. When no credential properties
      // match the SSID, the prefix is left unset while the type stays CAPTIVE.
      HspCredentialProperties hspCredentialProperties = HspUtil.findHspCredentialProperty(ssid,
          sharedPreferencesManager.loadHsp(), sharedPreferencesManager.loadVnps());
      if (hspCredentialProperties != null) {
        ((ManagedNetworkCaptive) managedNetworkResponse).setUserNamePrefix(hspCredentialProperties.getUsernamePrefix());
      }
    }
    return managedNetworkResponse;
  }

  /**
   * Works like the captive lookup but for EAP SSIDs. It returns type EAP with every matching
   * EapSsid from the first VNP that has one, together with that VNP's CA certificates. Otherwise
   * it returns NONE.
   */
  private ManagedNetworkResponse getNetworkManagedEap(@NonNull List<Vnp> vnpList,
      @NonNull String ssid) {
    ManagedNetworkResponse managedNetworkResponse = new ManagedNetworkEap(ManagedNetworkType.NONE);
    boolean isManaged = false;
    List<EapSsid> eapSsidList = new ArrayList<>();
    List<EapCaCertificate> eapCaCertificateList = new ArrayList<>();
    for (Vnp vnp : vnpList) {
      for (EapSsid eapSsid : vnp.getEapSsids()) {
        if (ssid.equals(eapSsid.getSsid().getId())) {
          eapSsidList.add(eapSsid);
          isManaged = true;
        }
      }
      if (isManaged) {
        // Certificates are taken only from the VNP whose SSIDs matched, replacing the empty list,
        // so the SSIDs and certificates always come from the same VNP.
        eapCaCertificateList = vnp.getEapCaCertificates();
        break;
      }
    }
    if (!eapSsidList.isEmpty()) {
      managedNetworkResponse.setManagedNetworkType(ManagedNetworkType.EAP);
      ((ManagedNetworkEap) managedNetworkResponse).setEapSsidList(eapSsidList);
      ((ManagedNetworkEap) managedNetworkResponse).setEapCaCertificateList(eapCaCertificateList);
    }
    return managedNetworkResponse;
  }

  /**
   * Reports through the callback whether provisioning data must be refreshed. It answers false at
   * once when the last check was under a day ago. Otherwise it fetches the HSP on a new thread and
   * answers true only when the remote version is higher than the stored one. The callback can
   * therefore run on the caller's thread or on a background thread.
   */
  private void isProvisionVnpExpired(final SimpleCallback<Boolean, Exception> callback) {
    long lastCheckDate = sharedPreferencesManager.loadHspCheckDate();
    // For example, a check 23 hours ago gives 82,800,000 ms < 86,400,000, so onSuccess(false) is
    // called without any network request.
    if (System.currentTimeMillis() - lastCheckDate < ONE_DAY) {
      FonLog.printDebug(LOG_CLASS, LOG_TAG, "Hsp needn't to check for updates");
      callback.onSuccess(false);
      return;
    }
    FonLog.printDebug(LOG_CLASS, LOG_TAG, "Checking for Hsp updates");
    final int versionOnDevice = sharedPreferencesManager.loadHspVersion();
    new Thread(new Runnable() {
      @Override public void run() {
        HspClient.getHspAsync(mBuilder.clientHsp, new SimpleCallback<Hsp, ProvisioningException>() {
          @Override public void onSuccess(Hsp hsp) {
            // The check date is stored on every successful fetch, even when no update is needed,
            // so the next one-day window starts from now.
            sharedPreferencesManager.saveHspCheckDate(System.currentTimeMillis());
            // Versions are compared as integers: stored 3 and remote 4 means an update, and remote
            // 3 means none. Only on an update are the version, tracked-user percentage and QoE
            // profiles overwritten.
            int hspVersion = Integer.parseInt(hsp.getVersion());
            boolean needsUpdate = false;
            if (versionOnDevice < hspVersion) {
              sharedPreferencesManager.saveHspVersion(Integer.parseInt(hsp.getVersion()));
              sharedPreferencesManager.saveTrackedUsersPercentage(hsp.getTrackedUsersPercentage());
              // On each version increase, the stored QoE profiles are replaced by these three
              // fixed profiles; nothing about them comes from the fetched HSP.
              List<QoeProfile> qoeProfileList = new ArrayList<>();
              QoeProfile balanced = new QoeProfile("Balanced", true, 55, 10, 35, 10);
              qoeProfileList.add(balanced);
              QoeProfile wifiPref = new QoeProfile("Wifi Preferred", false, 55, 0, 0, 10);
              qoeProfileList.add(wifiPref);
              QoeProfile bestNet = new QoeProfile("Best Network", false, 90, 10, 100, 10);
              qoeProfileList.add(bestNet);
              sharedPreferencesManager.saveQoeProfiles(qoeProfileList);
              needsUpdate = true;
            }
            callback.onSuccess(needsUpdate);
          }

          @Override public void onError(ProvisioningException error) {
            // An OAUTH_EXPIRED message drops the cached provisioning token and reruns the whole
            // check, which starts another thread. Any other error goes straight to the caller.
            if (error.getMessage().equals(ExceptionErrors.OAUTH_EXPIRED.toString())) {
              sharedPreferencesManager.deleteProvisioningToken();
              isProvisionVnpExpired(callback);
            } else {
              callback.onError(error);
            }
          }
        });
      }
    }).start();
  }

  /**
   * Appends the ANP only when its BSSID is not already stored, stamping addedOn with the current
   * time. Returns false when the BSSID exists or when no stored list could be loaded, in which
   * case nothing is saved.
   */
  @Override public boolean addUserAnp(@NonNull Anp userAnp) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return false;
    }
    boolean anpAdded = false;
    List<Anp> anpList = sharedPreferencesManager.loadAnps();
    if (anpList != null) {
      if (!AnpUtil.findBssidOnAnpList(anpList, userAnp.getBssid()).isFound()) {
        userAnp.setAddedOn(System.currentTimeMillis());
        anpList.add(userAnp);
        anpAdded = true;
      }
      // The list is written back even when nothing was added, overwriting the stored ANPs with the
      // same contents.
      sharedPreferencesManager.saveAnp(anpList);
    }
    FonLog.printDebug(LOG_CLASS, LOG_TAG, anpAdded ? userAnp.getSsid() + "[" + userAnp.getBssid()
        + "] added" : userAnp.getSsid() + "[" + userAnp.getBssid() + "] not added. BSSID already exists!");
    return anpAdded;
  }

  /**
   * Runs the user-creation request on a new thread and forwards success or the
   * SimBasedIdentificationException to the caller's callback on that thread.
   */
  @Override public void createUser(@NonNull final SimBasedIdentification simBasedIdentification,
      @NonNull final CreateUserResultCallback callback) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return;
    }
    new Thread(new Runnable() {
      @Override public void run() {
        SimBasedIdentificationClient.createUser(simBasedIdentification,
            new SimpleCallback<Void, SimBasedIdentificationException>() {
              @Override public void onSuccess(Void result) {
                callback.onSuccess();
              }

              @Override public void onError(SimBasedIdentificationException error) {
                callback.onFailure(error);
              }
            });
      }
    }).start();
  }

  /**
   * Does nothing when there is no current instance; otherwise it disables this object and releases
   * the static reference so the next build creates a fresh one.
   */
  @Override public void destroy() {
    if (sSoleInstance != null) {
      // Any caller still holding this object afterwards gets the logged-error defaults from every
      // guarded method.
      mBuilder = null;
      destroyInstance();
    }
  }

  /**
   * On a new thread, makes sure a live configuration token exists, then returns the decrypted
   * configuration. It refetches the configuration whenever the token had to be renewed, and
   * otherwise uses the cached encrypted copy.
   */
  @Override public void getConfiguration(@NonNull final ConfigurationResultCallback callback) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return;
    }
    new Thread(new Runnable() {
      @Override public void run() {
        boolean clearConfigurationToken = false;
        // A missing token counts as expired. The exp claim is read as a Double in seconds and
        // converted to ms; for example, exp 1.7E9 becomes 1,700,000,000,000 ms.
        String cachedConfigurationToken = configurationTokenServiceManager.preferencesManager.loadConfigurationToken();
        if (cachedConfigurationToken != null) {
          Map<String, Object> tokenClaims = TokenMappings.from(cachedConfigurationToken);
          long expiresAtMillis = ((Double) tokenClaims.get("exp")).longValue() * 1_000L;
          // A token whose expiry equals the current time is treated as expired, because the test
          // is <= 0.
          if (expiresAtMillis - System.currentTimeMillis() <= 0) {
            clearConfigurationToken = true;
          }
        } else {
          clearConfigurationToken = true;
        }
        if (clearConfigurationToken) {
          try {
            // Forces a fresh token. Only a NoConnectivityException is reported here, and it ends
            // the call before any configuration is fetched.
            configurationTokenServiceManager.fetchConfigurationToken(true);
          } catch (NoConnectivityException e) {
            callback.onFailure(e);
            return;
          }
        }
        String encryptedConfiguration;
        Configuration configuration = null;
        String configurationClientId = mBuilder.configurationClientId;
        // Short-circuit order matters: after a token renewal the cached configuration is not even
        // read, and the fetch happens. Otherwise the assignment inside the condition loads the
        // cached copy, and a fetch happens only when that copy is null.
        if (clearConfigurationToken
            || (encryptedConfiguration = configurationManager.preferencesManager.loadConfiguration()) == null) {
          encryptedConfiguration = ConfigurationFetcher.fetchConfiguration(configurationClientId);
          if (encryptedConfiguration == null) {
            configuration = null;
          } else {
            // The encrypted form is what gets cached; decryption runs again on every call,
            // including cache hits.
            configurationManager.preferencesManager.saveConfiguration(encryptedConfiguration);
            configuration = configurationManager.decryptConfiguration(encryptedConfiguration);
          }
        } else {
          configuration = configurationManager.decryptConfiguration(encryptedConfiguration);
        }
        // A null configuration, from a failed fetch or from decryption, is reported as a
        // ConfigurationException with CONFIGURATION_ERROR.
        if (configuration != null) {
          callback.onSuccess(configuration);
        } else {
          callback.onFailure(new ConfigurationException(ExceptionErrors.CONFIGURATION_ERROR.toString()));
        }
      }
    }).start();
  }

  /**
   * Returns the base URL as normalized by formatUrlEnd in the constructor, not the caller's
   * original string.
   */
  public String getConfigurationBaseUrl() {
    return mBuilder.configurationUrl;
  }

  public ConfigurationTokenManager getConfigurationTokenServiceManager() {
    // Reads through the static singleton rather than this object, so it answers for whichever
    // instance is current.
    return sSoleInstance.configurationTokenServiceManager;
  }

  /**
   * On a new thread, looks up the credential properties for the SSID in the stored HSP and VNPs. A
   * lookup that yields null is reported as HSP_CREDENTIAL_PROPERTIES_ERROR.
   */
  @Override public void getHspCredentialProperties(@NonNull String username,
      @NonNull final String ssid, @NonNull final HspCredentialPropertiesesultCallback callback) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return;
    }
    new Thread(new Runnable() {
      @Override public void run() {
        Hsp hsp = sharedPreferencesManager.loadHsp();
        List<Vnp> vnpList = sharedPreferencesManager.loadVnps();
        HspCredentialProperties hspCredentialProperties =
            HspUtil.findHspCredentialProperty(ssid, hsp, vnpList);
        if (hspCredentialProperties != null) {
          callback.onSuccess(hspCredentialProperties);
        } else {
          callback.onFailure(new ProvisioningException(ExceptionErrors.HSP_CREDENTIAL_PROPERTIES_ERROR.toString()));
        }
      }
    }).start();
  }

  /**
   * Classifies a network in a fixed priority order: a captive portal match by SSID wins, then an
   * EAP match by SSID, then a user ANP match by BSSID. For example, an SSID listed both as a
   * captive portal and as an EAP SSID is reported as CAPTIVE.
   */
  @Override public ManagedNetworkResponse getManagedNetwork(@Nullable String ssid,
      @Nullable String bssid) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return new ManagedNetworkNone(ManagedNetworkType.NONE);
    }
    ManagedNetworkResponse managedNetworkResponse;
    if (ssid == null) {
      return new ManagedNetworkNone(ManagedNetworkType.NONE);
    }
    List<Vnp> vnpList = sharedPreferencesManager.loadVnps();
    List<Anp> anpList = sharedPreferencesManager.loadAnps();
    if ((vnpList == null) || (anpList == null)) {
      return new ManagedNetworkNone(ManagedNetworkType.NONE);
    }
    if (vnpList.isEmpty() && anpList.isEmpty()) {
      return new ManagedNetworkNone(ManagedNetworkType.NONE);
    }
    // isManagedNetwork acts as a cheap pre-filter before the lists are scanned again to build the
    // detailed response.
    if (!isManagedNetwork(ssid, bssid)) {
      return new ManagedNetworkNone(ManagedNetworkType.NONE);
    }
    managedNetworkResponse = getNetworkManagedCaptive(vnpList, ssid);
    if (managedNetworkResponse.getManagedNetworkType() == ManagedNetworkType.CAPTIVE) {
      return managedNetworkResponse;
    }
    managedNetworkResponse = getNetworkManagedEap(vnpList, ssid);
    if (managedNetworkResponse.getManagedNetworkType() == ManagedNetworkType.EAP) {
      return managedNetworkResponse;
    }
    // ANP matching needs a BSSID, so with a null BSSID only the SSID-based captive and EAP results
    // can be returned.
    if (bssid == null) {
      return new ManagedNetworkNone(ManagedNetworkType.NONE);
    }
    managedNetworkResponse = getNetworkManagedAnp(anpList, bssid);
    if ((managedNetworkResponse.getManagedNetworkType() == ManagedNetworkType.OPEN_USER)
        || (managedNetworkResponse.getManagedNetworkType() == ManagedNetworkType.WPA_USER)) {
      return managedNetworkResponse;
    }
    return new ManagedNetworkNone(ManagedNetworkType.NONE);
  }

  /**
   * Returns null unless at least one VNP and a QoE profile list are stored. The ANP list is passed
   * on as loaded and may be null.
   */
  @Override public ProvisioningResponse getProvision() {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return null;
    }
    ProvisioningResponse provisioningResponse = null;
    List<Vnp> vnpList = sharedPreferencesManager.loadVnps();
    List<Anp> anpList = sharedPreferencesManager.loadAnps();
    List<QoeProfile> qoeProfileList = sharedPreferencesManager.loadQoeProfiles();
    if ((vnpList != null) && (!vnpList.isEmpty()) && (qoeProfileList != null)) {
      provisioningResponse = new ProvisioningResponse(vnpList, anpList, qoeProfileList);
    }
    return provisioningResponse;
  }

  public String getProvisioningBaseUrl() {
    return mBuilder.provisioningUrl;
  }

  public ProvisioningTokenManager getProvisioningTokenServiceManager() {
    return sSoleInstance.provisioningTokenServiceManager;
  }

  /**
   * The percentage is stored as a string and parsed on each call; 100 is returned when nothing is
   * stored.
   */
  @Override public int getTrackedUsersPercentage() {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return DEFAULT_TRACKED_USER_PERCENT;
    }
    String trackedUsersPercentage = sharedPreferencesManager.loadTrackedUsersPercentage();
    return trackedUsersPercentage != null ? Integer.parseInt(trackedUsersPercentage)
        : DEFAULT_TRACKED_USER_PERCENT;
  }

  /**
   * Returns every stored VNP that lists the SSID as a captive portal or EAP SSID, in stored order.
   * A null or empty SSID, or no stored VNPs, yields an empty list.
   */
  @Override public List<Vnp> getVnpForSsid(String ssid) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return new ArrayList<>();
    }
    List<Vnp> vnps = new ArrayList<>();
    List<Vnp> provisionedVnpsList = sharedPreferencesManager.loadVnps();
    if (ssid == null || provisionedVnpsList == null || provisionedVnpsList.isEmpty() || ssid.isEmpty()) {
      return vnps;
    }
    for (Vnp vnp : provisionedVnpsList) {
      boolean isVnpForSsid = false;
      if (CaptivePortalUtil.findSsidOnCaptivePortalList(vnp.getCaptivePortals(), ssid).isFound()) {
        vnps.add(vnp);
        isVnpForSsid = true;
      }
      // The flag keeps a VNP that matches both ways from being added twice.
      if (!isVnpForSsid &&
          EapSsidUtil.findSsidOnEapSsidList(vnp.getEapSsids(), ssid).isFound()) {
        vnps.add(vnp);
      }
    }
    return vnps;
  }

  /**
   * True when any stored VNP lists the SSID among its captive portals or EAP SSIDs, otherwise when
   * any stored ANP has the BSSID. SSID matches are tried first for every VNP.
   */
  @Override public boolean isManagedNetwork(@Nullable String ssid, @Nullable String bssid) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return false;
    }
    List<Vnp> vnpList = sharedPreferencesManager.loadVnps();
    List<Anp> anpList = sharedPreferencesManager.loadAnps();
    if (vnpList.isEmpty() && anpList.isEmpty()) {
      return false;
    }
    for (Vnp vnp : vnpList) {
      if (CaptivePortalUtil.findSsidOnCaptivePortalList(vnp.getCaptivePortals(), ssid)
          .isFound()) {
        return true;
      }
      if (EapSsidUtil.findSsidOnEapSsidList(vnp.getEapSsids(), ssid).isFound()) {
        return true;
      }
    }
    return AnpUtil.findBssidOnAnpList(anpList, bssid).isFound();
  }

  /**
   * Entry point for provisioning. The version check decides between a delayed onAlreadyProvisioned
   * and a full refresh of VNPs, Passpoint entries and the HSP on a new thread.
   */
  @Override public void provisionDevice(@NonNull final ProvisionDeviceResultCallback callback) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return;
    }
    isProvisionVnpExpired(new SimpleCallback<Boolean, Exception>() {
      @Override public void onSuccess(Boolean needsUpdate) {
        Thread thread;
        if (!needsUpdate) {
          thread = new Thread(new Runnable() {
            @Override public void run() {
              try {
                // When no update is needed, the call waits 1,200 ms before onAlreadyProvisioned.
                // An interrupt during the wait is only logged, and in that case
                // onAlreadyProvisioned is not called.
                final int PROVISION_TIME_SIMULATION = 1_200;
                Thread.sleep(PROVISION_TIME_SIMULATION);
                callback.onAlreadyProvisioned();
              } catch (Exception e) {
                FonLog.printDebug(LOG_CLASS, LOG_TAG, e.toString());
              }
            }
          });
        } else {
          thread = new Thread(new Runnable() {
            @Override public void run() {
              try {
                // The previous VNP list is read before it is replaced, so PasspointProvisioner can
                // be given both the old and the new lists.
                List<Vnp> vnpListOld = sharedPreferencesManager.loadVnps();
                List<Vnp> vnpListNew = HspClient.getHspVnps2(mBuilder.clientHsp);
                sharedPreferencesManager.deleteVnps();
                sharedPreferencesManager.saveVnps(vnpListNew);
                PasspointProvisioner passpointProvisioner = new PasspointProvisioner(mBuilder.clientUsername, mBuilder.clientPassword, vnpListOld, vnpListNew);
                // For each Hotspot 2.0 entry in the VNPs held by the provisioner, the Passpoint
                // configuration for its domain is removed before savePasspoints runs.
                for (Vnp vnp : passpointProvisioner.vnps) {
                  for (Hotspots20 hotspot20: vnp.getHotspots20s()) {
                    AndroidConnectivityAPI.removeWifiPasspoint(hotspot20.getDomain());
                  }
                }
                passpointProvisioner.savePasspoints();
                // The HSP is stored only after the VNPs and Passpoint entries are updated, so a
                // failure in those earlier steps leaves the old HSP in place.
                Hsp hsp = HspClient.getHsp2(mBuilder.clientHsp);
                sharedPreferencesManager.deleteHsp();
                sharedPreferencesManager.saveHsp(hsp);
                callback.onSuccess();
              } catch (ProvisioningException error) {
                // On any provisioning error, the stored check date and version are cleared so they
                // no longer record this failed refresh.
                sharedPreferencesManager.deleteHspCheckDate();
                sharedPreferencesManager.deleteHspVersion();
                if (error.getMessage().equals(ExceptionErrors.OAUTH_EXPIRED.toString())) {
                  sharedPreferencesManager.deleteProvisioningToken();
                  // An expired OAuth token is discarded and the whole provisioning flow, including
                  // the version check, is restarted with the same callback. Other errors are
                  // replaced by a generic PROVISION_ERROR.
                  provisionDevice(callback);
                } else {
                  callback.onFailure(new ProvisioningException(ExceptionErrors.PROVISION_ERROR.toString()));
                }
              }
            }
          });
        }
        thread.start();
      }

      // Failures from the version check reach the caller unchanged, and no provisioning thread is
      // started.
      @Override public void onError(Exception error) {
        callback.onFailure(error);
      }
    });
  }

  /**
   * Deletes the whole stored ANP list, not a single entry; removeUserAnpByBssid removes one.
   */
  @Override public void removeUserAnp() {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return;
    }
    sharedPreferencesManager.deleteAnp();
    FonLog.printDebug(LOG_CLASS, LOG_TAG, "Anp removed successfully");
  }

  @Override public boolean removeUserAnpByBssid(@NonNull String bssid) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return false;
    }
    // The placeholder exists only so the log line has an SSID when nothing is found.
    Anp anpToBeDeleted = new Anp("<empty ssid>");
    boolean anpRemoved = false;
    List<Anp> anpList = sharedPreferencesManager.loadAnps();
    AnpFound anpFound = AnpUtil.findBssidOnAnpList(anpList, bssid);
    if (anpFound.isFound()) {
      // The exact object found is removed, and the list is saved only when a match existed.
      anpRemoved = anpList.remove(anpFound.getAnp());
      anpToBeDeleted = anpFound.getAnp();
      sharedPreferencesManager.saveAnp(anpList);
    }
    FonLog.printDebug(LOG_CLASS, LOG_TAG, anpRemoved ?
        anpToBeDeleted.getSsid() + "[" + bssid + "] removed successfully" : bssid + " not removed");
    return anpRemoved;
  }

  /**
   * Clears the stored HSP, VNPs, version, check date, tracked-user percentage, configuration and
   * both tokens. User ANPs and QoE profiles stay. The callback is optional and runs synchronously.
   */
  @Override public void unprovisionDevice(UnprovisionDeviceResultCallback callback) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return;
    }
    sharedPreferencesManager.deleteHspVersion();
    sharedPreferencesManager.deleteVnps();
    sharedPreferencesManager.deleteProvisioningToken();
    sharedPreferencesManager.deleteTrackedUsersPercentage();
    sharedPreferencesManager.deleteHspCheckDate();
    sharedPreferencesManager.deleteConfiguration();
    sharedPreferencesManager.deleteConfigurationToken();
    sharedPreferencesManager.deleteProvisioningToken();
    sharedPreferencesManager.deleteHsp();
    if (callback != null) {
      callback.onSuccess();
    }
  }

  /**
   * Replaces the first stored ANP with the same BSSID, keeping its original addedOn. Otherwise it
   * appends the ANP stamped with the current time. Returns true only for a replacement, so false
   * still means the ANP was saved.
   */
  @Override public boolean updateUserAnp(@NonNull Anp userAnp) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return false;
    }
    boolean anpUpdated = false;
    List<Anp> anpList = sharedPreferencesManager.loadAnps();
    if (anpList != null) {
      for (int i = 0; i < anpList.size(); i++) {
        Anp storedAnp = anpList.get(i);
        if (storedAnp.getBssid().equals(userAnp.getBssid())) {
          userAnp.setAddedOn(storedAnp.getAddedOn());
          anpList.set(i, userAnp);
          anpUpdated = true;
          break;
        }
      }
      sharedPreferencesManager.saveAnp(anpList);
    }
    // This branch also creates the list when none was stored, so an update always leaves the ANP
    // persisted.
    if (!anpUpdated) {
      userAnp.setAddedOn(System.currentTimeMillis());
      if (anpList == null) {
        anpList = new ArrayList<>();
      }
      anpList.add(userAnp);
      sharedPreferencesManager.saveAnp(anpList);
    }
    FonLog.printDebug(LOG_CLASS, LOG_TAG, anpUpdated ? userAnp.getSsid() + "[" + userAnp.getBssid()
        + "] updated" : userAnp.getSsid() + "[" + userAnp.getBssid() + "] not found. Save new ANP");
    return anpUpdated;
  }

  /**
   * Runs validation on a new thread and converts the returned identification into a credential
   * holding only its username and secret.
   */
  @Override public void validateUser(@NonNull final SimBasedIdentification simBasedIdentification, @NonNull final ValidateUserResultCallback callback) {
    if (mBuilder == null) {
      FonLog.printError(LOG_CLASS, LOG_TAG, ExceptionErrors.NEEDS_INSTANTIATION.toString());
      return;
    }
    new Thread(new Runnable() {
      @Override public void run() {
        SimBasedIdentificationClient.validateUser(simBasedIdentification,
            new SimpleCallback<SimBasedIdentification, SimBasedIdentificationException>() {
              @Override
              public void onSuccess(SimBasedIdentification result) {
                callback.onSuccess(new SimBasedIdentificationUserCredential(result.getUsername(), result.getSecret()));
              }

              @Override
              public void onError(SimBasedIdentificationException error) {
                callback.onFailure(error);
              }
            });
      }
    }).start();
  }

  /**
   * ProvisioningApiImpl.Builder
   */
  public static class Builder {

    /**
     * The builder only stores its values. URL normalization and manager creation happen in the
     * ProvisioningApiImpl constructor.
     */
    private final Application application;
    private final String provisioningClientId;
    private final String provisioningClientSecret;
    private final String provisioningUrl;
    private final String configurationClientId;
    private final String configurationClientSecret;
    private final String configurationUrl;
    private final String clientUsername;
    private final String clientPassword;
    private final String clientHsp;

    /**
     * Public constructor
     *
     * @param application application
     */
    public Builder(Application application, String provisioningClientId,
        String provisioningClientSecret, String provisioningUrl, String configurationClientId,
        String configurationClientSecret, String configurationUrl, String clientUsername, String clientPassword,
        String clientHsp) {
      // No argument is validated here; null values are stored as given.
      this.application = application;
      this.provisioningClientId = provisioningClientId;
      this.provisioningClientSecret = provisioningClientSecret;
      this.provisioningUrl = provisioningUrl;

      this.configurationClientId = configurationClientId;
      this.configurationClientSecret = configurationClientSecret;
      this.configurationUrl = configurationUrl;

      this.clientUsername = clientUsername;
      this.clientPassword = clientPassword;
      this.clientHsp = clientHsp;
    }

    /**
     * Build the ProvisioningApiImpl instance, or return the existing one
     *
     * @return object
     */
    public ProvisioningApiImpl build() {
      // Delegates to getInstance(Builder), so building again while an instance exists returns that
      // instance and ignores this builder's values.
      return getInstance(this);
    }
  }
}
