package com.torsarix.analytics.qoe.models.cellular;

import android.content.Context;
import android.telephony.CellInfo;

import com.torsarix.analytics.qoe.utils.CellTools;

import java.util.ArrayList;
import java.util.List;

/**
 * What every cell model reads once, when it is built: whether mobile data can be used and the raw
 * network type. The subclasses fill the neighbouring cells in.
 */
public abstract class CellModel {

    protected List<CellInfo> neighboringCellInfoList = new ArrayList<>();
    protected boolean mobileDataAvailable;
    private final int networkType;

    public CellModel(Context context) {
        mobileDataAvailable = CellTools.isMobileDataAvailable(context);
        networkType = CellTools.getCurrentNetworkType(context);
    }

    public int getNetworkType() {
        return networkType;
    }

    @Override
    public String toString() {
        return "CellModel{" +
                "networkType=" + networkType +
                ", mobileDataAvailable=" + mobileDataAvailable +
                ", neighboringCells=" + neighboringCellInfoList.size() +
                '}';
    }
}
