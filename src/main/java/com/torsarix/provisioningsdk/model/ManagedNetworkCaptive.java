/*
 * Response variant holding a list of CaptivePortal entries and a username prefix alongside the
 * inherited network type. Both fields start null and are set separately after construction. The
 * list is stored and returned by reference, so changes a caller makes through the getter show up
 * here.
 */
package com.torsarix.provisioningsdk.model;

import android.support.annotation.NonNull;

import com.torsarix.connectivity.android.model.ManagedNetworkType;
import com.torsarix.provisioningsdk.model.swagger.CaptivePortal;

import java.util.List;

public class ManagedNetworkCaptive extends ManagedNetworkResponse {

    private List<CaptivePortal> captivePortalList;
    private String userNamePrefix;

    public ManagedNetworkCaptive(@NonNull ManagedNetworkType managedNetworkType) {
       super(managedNetworkType);
    }

    public List<CaptivePortal> getCaptivePortalList() {
        return captivePortalList;
    }

    public String getUserNamePrefix() {
        return userNamePrefix;
    }

    public void setCaptivePortalList(List<CaptivePortal> captivePortalList) {
        this.captivePortalList = captivePortalList;
    }

    public void setUserNamePrefix(String userNamePrefix) {
        this.userNamePrefix = userNamePrefix;
    }
}
