package com.torsarix.provisioningsdk.api;

import com.torsarix.provisioningsdk.callback.ConfigurationResultCallback;
import com.torsarix.provisioningsdk.callback.CreateUserResultCallback;
import com.torsarix.provisioningsdk.callback.HspCredentialPropertiesesultCallback;
import com.torsarix.provisioningsdk.callback.ProvisionDeviceResultCallback;
import com.torsarix.provisioningsdk.callback.UnprovisionDeviceResultCallback;
import com.torsarix.provisioningsdk.callback.ValidateUserResultCallback;
import com.torsarix.provisioningsdk.model.Anp;
import com.torsarix.provisioningsdk.model.ManagedNetworkResponse;
import com.torsarix.provisioningsdk.model.ProvisioningResponse;
import com.torsarix.provisioningsdk.model.swagger.SimBasedIdentification;
import com.torsarix.provisioningsdk.model.swagger.Vnp;

import java.util.List;

/**
 * Provisioning SDK API: provisioning of the device, the managed networks, the user's access points
 * and the SDK configuration.
 */
public interface ProvisioningApi {

    boolean addUserAnp(Anp userAnp);

    void createUser(SimBasedIdentification simBasedIdentification, CreateUserResultCallback callback);

    void destroy();

    void getConfiguration(ConfigurationResultCallback callback);

    void getHspCredentialProperties(String username, String ssid, HspCredentialPropertiesesultCallback callback);

    ManagedNetworkResponse getManagedNetwork(String ssid, String bssid);

    ProvisioningResponse getProvision();

    int getTrackedUsersPercentage();

    List<Vnp> getVnpForSsid(String ssid);

    boolean isManagedNetwork(String ssid, String bssid);

    void provisionDevice(ProvisionDeviceResultCallback callback);

    void removeUserAnp();

    boolean removeUserAnpByBssid(String bssid);

    void unprovisionDevice(UnprovisionDeviceResultCallback callback);

    boolean updateUserAnp(Anp userAnp);

    void validateUser(SimBasedIdentification simBasedIdentification, ValidateUserResultCallback callback);
}
