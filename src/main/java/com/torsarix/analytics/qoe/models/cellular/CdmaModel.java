/*
 * Captures the registered CDMA cell once, at construction, and exposes its identifiers, signal
 * level and a derived quality score. On API 17 and up the constructor scans the cell list, keeps
 * the registered CDMA entry's identity and strength, and passes every other entry to the inherited
 * neighbour list. Below API 17 it reads the legacy cell location instead. Each getter picks its
 * source with the same API check and returns -1 when that source is missing. getRanQuality and
 * getScore depend on the running average held by AverageSignalStrengthManager, which the
 * constructor hands this model to as its last step.
 */
package com.torsarix.analytics.qoe.models.cellular;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.torsarix.analytics.qoe.managers.AverageSignalStrengthManager;
import com.torsarix.analytics.qoe.managers.PhoneStateManager;
import com.torsarix.analytics.qoe.utils.CellTools;
import com.torsarix.apkb.analytics_api.models.CellNetwork;

import java.util.List;

public class CdmaModel extends CellModel implements CellNetwork {

    private TelephonyManager tm;
    /**
     * Identity of the registered CDMA cell, set only on API 17+; it stays null when no registered
     * CDMA entry was listed, and the identity getters then return -1.
     */
    private CellIdentityCdma cellIdentityCdma;
    private CellSignalStrengthCdma cellSignalStrengthCdma;
    /**
     * Set only below API 17, from getCellLocation; getCellId, getMnc and getLac read it there.
     */
    private CdmaCellLocation cdmaCellLocation;

    /**
     * The default constructor.
     *
     * @param mContext context
     */
    public CdmaModel(Context mContext) {
        super(mContext);
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            List<CellInfo> cellInfoList = tm.getAllCellInfo();
            if (cellInfoList != null) {
                for (CellInfo cellInfo : cellInfoList) {
                    // Only a registered CDMA entry is kept, and if several match, the last one
                    // wins. Everything else, including registered cells of other types, falls
                    // through to the neighbour list.
                    if (cellInfo instanceof CellInfoCdma && cellInfo.isRegistered()) {
                        CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                        cellIdentityCdma = cellInfoCdma.getCellIdentity();
                        cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                        continue;
                    }

                    neighboringCellInfoList.add(cellInfo);
                }
            }
        } else {
            cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
        }

        // Runs after the cell fields are set, registering this model with the manager whose
        // average getRanQuality later reads.
        AverageSignalStrengthManager.getInstance().manageAverageCellSignalStrength(this);
    }

    @Override
    public int getCellId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (cellIdentityCdma != null) {
                return cellIdentityCdma.getBasestationId();
            }
        } else if (cdmaCellLocation != null) {
            return cdmaCellLocation.getBaseStationId();
        }
        return -1;
    }

    @Override
    public int getMcc() {
        // The operator string must have at least five characters, and its first three digits are
        // parsed, e.g. "12345" gives 123; non-digit text would make parseInt throw
        // NumberFormatException.
        String networkOperator = tm.getNetworkOperator();
        if (networkOperator != null && networkOperator.length() >= 5) {
            return Integer.parseInt(networkOperator.substring(0, 3));
        }
        return -1;
    }

    @Override
    public int getMnc() {
        // The CDMA system ID is returned in the MNC slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (cellIdentityCdma != null) {
                return cellIdentityCdma.getSystemId();
            }
        } else if (cdmaCellLocation != null) {
            return cdmaCellLocation.getSystemId();
        }

        return -1;

    }

    @Override
    public int getLac() {
        // The CDMA network ID is returned in the LAC slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (cellIdentityCdma != null) {
                return cellIdentityCdma.getNetworkId();
            }
        } else if (cdmaCellLocation != null) {
            return cdmaCellLocation.getNetworkId();
        }
        return -1;
    }

    @Override
    public int getSignalStrength() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (cellSignalStrengthCdma != null) {
                return CellTools.normalizeSignalStrength(cellSignalStrengthCdma.getDbm());
            }
        } else {
            // This branch always returns the normalized CDMA dBm kept by PhoneStateManager and
            // never reaches the -1 fallback.
            return CellTools.normalizeSignalStrength(PhoneStateManager.getInstance().getCdmaSSDbms());
        }
        return -1;
    }

    @Override
    public int getRanQuality() {

        int avgCellSignalStrength = AverageSignalStrengthManager.getInstance().getAverageCellSignalStrength(this);

        // Maps the average dBm onto 0..100. A value of -75 or better gives 100 and one below -100
        // gives 0. In between, the result rises 4 points per dB, e.g. -80 gives 4 * 20 = 80, and
        // -100 gives 4 * 0 = 0.
        if (avgCellSignalStrength != -1) {
            if (avgCellSignalStrength >= -75) {
                return 100;
            } else if (avgCellSignalStrength < -100) {
                return 0;
            } else {
                return 4 * (100 + avgCellSignalStrength);
            }
        }

        return -1;
    }

    @Override
    public int getScore() {
        // Without mobile data the score is 0. A known quality is blended as 30% quality plus 70%
        // radio-type points, e.g. 80 and 50 give 24 + 35 = 59. A quality of 0 forces 0 whatever
        // the radio type. An unknown quality (-1) leaves only the 70% radio part.
        if (mobileDataAvailable) {
            int ranQuality = this.getRanQuality();
            int cellularRadioTypePoints;
            if (ranQuality != -1) {
                if (ranQuality != 0) {
                    cellularRadioTypePoints = CellTools.getCellularRadioTypePoints(this.getNetworkType());
                    return (int) (0.3 * ranQuality + 0.7 * cellularRadioTypePoints);
                } else {
                    return 0;
                }
            } else {
                cellularRadioTypePoints = CellTools.getCellularRadioTypePoints(this.getNetworkType());
                return (int) (0.7 * cellularRadioTypePoints);
            }
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Calls getScore and getRanQuality, so building the string queries the average manager
        // again.
        return "CdmaModel{" +
                "score=" + getScore() +
                ", ranQuality=" + getRanQuality() +
                ", cellularRadioTypePoints=" + CellTools.getCellularRadioTypePoints(getNetworkType()) +
                ", signalStrength=" + getSignalStrength() +
                ", cellIdentityCdma=" + cellIdentityCdma +
                ", cellSignalStrengthCdma=" + cellSignalStrengthCdma +
                "} " + super.toString();
    }
}
