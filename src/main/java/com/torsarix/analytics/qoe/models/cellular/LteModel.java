/*
 * Captures the registered LTE cell once, at construction, and exposes its identifiers, signal
 * level and a derived quality score. On API 17 and up the constructor keeps the registered LTE
 * entry from the cell list and adds all others to the inherited neighbour list. No legacy location
 * is read, so below API 17 only MCC and MNC can be known, parsed from the operator string. Quality
 * uses a wider dBm range than the other cellular models, and the score blends it with radio-type
 * points from CellTools.
 */
package com.torsarix.analytics.qoe.models.cellular;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;

import com.torsarix.analytics.qoe.managers.AverageSignalStrengthManager;
import com.torsarix.analytics.qoe.utils.CellTools;
import com.torsarix.apkb.analytics_api.models.CellNetwork;

import java.util.List;

public class LteModel extends CellModel implements CellNetwork {

    private TelephonyManager tm;
    /**
     * Non-null only on API 17+ when a registered LTE entry was listed; while it is null, cell ID,
     * MCC, MNC and TAC return -1.
     */
    private CellIdentityLte cellIdentityLte;
    private CellSignalStrengthLte cellSignalStrengthLte;

    /**
     * The default constructor.
     *
     * @param mContext context
     */
    public LteModel(Context mContext) {
        super(mContext);
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Below API 17 nothing is captured, so the cell ID, TAC and signal strength stay -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            List<CellInfo> cellInfoList = tm.getAllCellInfo();
            if (cellInfoList != null) {
                for (CellInfo cellInfo : cellInfoList) {
                    // Only a registered LTE entry is kept, and the last match wins. Every other
                    // entry goes to the neighbour list.
                    if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                        CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                        cellIdentityLte = cellInfoLte.getCellIdentity();
                        cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                        continue;
                    }

                    neighboringCellInfoList.add(cellInfo);
                }
            }
        }

        // Called after capture, registering this model with the manager whose average
        // getRanQuality reads.
        AverageSignalStrengthManager.getInstance().manageAverageCellSignalStrength(this);
    }

    @Override
    public int getCellId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (cellIdentityLte != null) {
                return cellIdentityLte.getCi();
            }
        }
        return -1;
    }

    @Override
    public int getMcc() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (cellIdentityLte != null) {
                return cellIdentityLte.getMcc();
            }
        } else {
            // The operator string must have at least five characters. Its first three digits are
            // the MCC, e.g. "12345" gives 123.
            String networkOperator = tm.getNetworkOperator();
            if (networkOperator != null && networkOperator.length() >= 5) {
                return Integer.parseInt(networkOperator.substring(0, 3));
            }
        }

        return -1;
    }

    @Override
    public int getMnc() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (cellIdentityLte != null) {
                return cellIdentityLte.getMnc();
            }
        } else {
            String networkOperator = tm.getNetworkOperator();
            if (networkOperator != null && networkOperator.length() >= 5) {
                // The MNC is the rest of the string after three characters, e.g. "12345" gives 45
                // and "123456" gives 456.
                return Integer.parseInt(networkOperator.substring(3));
            }
        }

        return -1;
    }

    @Override
    public int getLac() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (cellIdentityLte != null) {
                // The tracking area code is returned in the LAC slot.
                return cellIdentityLte.getTac();
            }
        }

        return -1;
    }

    @Override
    public int getSignalStrength() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (cellSignalStrengthLte != null) {
                // Returns -1 when no registered LTE strength was captured.
                return CellTools.normalizeSignalStrength(cellSignalStrengthLte.getDbm());
            }
        }
        return -1;
    }

    @Override
    public int getRanQuality() {

        int avgCellSignalStrength = AverageSignalStrengthManager.getInstance().getAverageCellSignalStrength(this);

        if (avgCellSignalStrength != -1) {
            // A value of -90 dBm or better gives 100 and one below -126 gives 0. In between, the
            // result is 2.77 points per dB above -126, truncated: -100 gives (int)(2.77 * 26) =
            // 72, -91 gives (int)96.95 = 96, and -126 gives 0.
            if (avgCellSignalStrength >= -90) {
                return 100;
            } else if (avgCellSignalStrength < -126) {
                return 0;
            } else {
                return (int) (2.77 * (126 + avgCellSignalStrength));
            }
        }

        return -1;
    }

    @Override
    public int getScore() {
        // The score is 0 without mobile data or when quality is 0. A known quality gives 0.3 *
        // quality + 0.7 * radio points, e.g. 72 and 100 give 21.6 + 70 = 91. An unknown quality
        // gives 0.7 * radio points alone.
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
        // Calls getScore and getRanQuality, so the average manager is queried each time this
        // string is built.
        return "LteModel{" +
                "score=" + getScore() +
                ", ranQuality=" + getRanQuality() +
                ", cellularRadioTypePoints=" + CellTools.getCellularRadioTypePoints(getNetworkType()) +
                ", signalStrength=" + getSignalStrength() +
                ", cellIdentityLte=" + cellIdentityLte +
                ", cellSignalStrengthLte=" + cellSignalStrengthLte +
                "} " + super.toString();
    }
}
