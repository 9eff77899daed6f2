/*
 * Captures the registered WCDMA cell once, at construction, and exposes its identifiers, signal
 * level and a derived quality score. Unlike the GSM, CDMA and LTE models, it switches at API 18.
 * From that level on, the constructor keeps the registered WCDMA entry from the cell list and adds
 * all others to the inherited neighbour list. Below it, the legacy GsmCellLocation, the operator
 * string and the GSM ASU value from PhoneStateManager supply the data. Quality and score come from
 * the average kept by AverageSignalStrengthManager, which the constructor registers this model
 * with at the end.
 */
package com.torsarix.analytics.qoe.models.cellular;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.torsarix.analytics.qoe.managers.AverageSignalStrengthManager;
import com.torsarix.analytics.qoe.managers.PhoneStateManager;
import com.torsarix.analytics.qoe.utils.CellTools;
import com.torsarix.apkb.analytics_api.models.CellNetwork;

import java.util.List;

public class WcdmaModel extends CellModel implements CellNetwork {

    private TelephonyManager tm;
    /**
     * Non-null only on API 18+ when a registered WCDMA entry was listed; while it is null, the API
     * 18+ getters return -1.
     */
    private CellIdentityWcdma cellIdentityWcdma;
    private CellSignalStrengthWcdma cellSignalStrengthWcdma;
    /**
     * Set only below API 18; getCellId and getLac read cid and lac from it.
     */
    private GsmCellLocation gsmCellLocation;

    /**
     * The default constructor.
     *
     * @param mContext context
     */
    public WcdmaModel(Context mContext) {
        super(mContext);
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // CellInfoWcdma and its identity and strength classes exist only from API 18, so every
        // check in this class uses JELLY_BEAN_MR2 rather than MR1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            List<CellInfo> cellInfoList = tm.getAllCellInfo();
            if (cellInfoList != null) {
                for (CellInfo cellInfo : cellInfoList) {
                    // Only a registered WCDMA entry is kept, and the last match wins. Registered
                    // cells of other types and all unregistered ones go to the neighbour list.
                    if (cellInfo instanceof CellInfoWcdma && cellInfo.isRegistered()) {
                        CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                        cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
                        cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                        continue;
                    }

                    neighboringCellInfoList.add(cellInfo);
                }
            }
        } else {
            // Older levels read the legacy location as a GsmCellLocation, which getCellId and
            // getLac then use.
            gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
        }

        // Runs after the fields above are set, handing this model to the manager whose average
        // getRanQuality reads.
        AverageSignalStrengthManager.getInstance().manageAverageCellSignalStrength(this);
    }

    @Override
    public int getCellId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (cellIdentityWcdma != null) {
                return cellIdentityWcdma.getCid();
            }
        } else if (gsmCellLocation != null) {
            return gsmCellLocation.getCid();
        }

        return -1;
    }

    @Override
    public int getMcc() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (cellIdentityWcdma != null) {
                return cellIdentityWcdma.getMcc();
            }
        } else {
            String networkOperator = tm.getNetworkOperator();
            if (networkOperator != null && networkOperator.length() >= 5) {
                // This branch requires at least five characters and parses the first three digits,
                // e.g. "12345" gives 123.
                return Integer.parseInt(networkOperator.substring(0, 3));
            }
        }

        return -1;
    }

    @Override
    public int getMnc() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (cellIdentityWcdma != null) {
                return cellIdentityWcdma.getMnc();
            }
        } else {
            String networkOperator = tm.getNetworkOperator();
            if (networkOperator != null && networkOperator.length() >= 5) {
                // Everything after the third character is parsed, so "12345" gives 45, "123456"
                // gives 456, and "12301" gives 1 because parseInt drops leading zeros.
                return Integer.parseInt(networkOperator.substring(3));
            }
        }

        return -1;

    }

    @Override
    public int getLac() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (cellIdentityWcdma != null) {
                return cellIdentityWcdma.getLac();
            }
        } else if (gsmCellLocation != null) {
            return gsmCellLocation.getLac();
        }
        return -1;
    }

    @Override
    public int getSignalStrength() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (cellSignalStrengthWcdma != null) {
                return CellTools.normalizeSignalStrength(cellSignalStrengthWcdma.getDbm());
            }
        } else {
            int  gsmSSAsu = PhoneStateManager.getInstance().getGsmSSAsu();
            // An ASU of 99 means an unknown level in GSM reporting, so it becomes -1 and falls
            // through to the -1 result.
            if (gsmSSAsu == 99) {
                gsmSSAsu = -1;
            }

            if (gsmSSAsu != -1) {
                // Converts ASU to dBm as 2 * ASU - 113, e.g. ASU 10 gives -93, before normalizing.
                return  CellTools.normalizeSignalStrength((2 * gsmSSAsu) - 113);
            }
        }
        return -1;
    }

    @Override
    public int getRanQuality() {

        int avgCellSignalStrength = AverageSignalStrengthManager.getInstance().getAverageCellSignalStrength(this);

        if (avgCellSignalStrength != -1) {
            // A value of -75 dBm or better gives 100 and one below -100 gives 0. In between, the
            // result is 4 points per dB above -100, e.g. -93 gives 4 * 7 = 28.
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
        // The score is 0 without mobile data or when quality is 0. A known quality gives 0.3 *
        // quality + 0.7 * radio points, truncated, e.g. 28 and 70 give 8.4 + 49 = 57. An unknown
        // quality (-1) leaves 0.7 * radio points.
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
        // Calling getScore and getRanQuality here queries the average manager again each time the
        // string is built.
        return "WcdmaModel{" +
                "score=" + getScore() +
                ", ranQuality=" + getRanQuality() +
                ", cellularRadioTypePoints=" + CellTools.getCellularRadioTypePoints(getNetworkType()) +
                ", signalStrength=" + getSignalStrength() +
                ", cellIdentityWcdma=" + cellIdentityWcdma +
                ", cellSignalStrengthWcdma=" + cellSignalStrengthWcdma +
                "} " + super.toString();
    }
}
