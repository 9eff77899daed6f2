/*
 * Builds a per-frequency table of Wi-Fi power in milliwatts from one list of scan results and
 * measures adjacent-channel interference against it. After handing the list to
 * AverageSignalStrengthManager, each result adds its WifiTools.getRSSImW value to the table: 2.4
 * GHz results only at their centre frequency, 5 GHz results split over 20 MHz steps set by channel
 * width. getAdjacentChannelInterference removes one network's power, sums its neighbours and then
 * adds that power back.
 */
package com.torsarix.analytics.qoe.models.wifi;

import android.net.wifi.ScanResult;
import android.os.Build;

import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.qoe.managers.AverageSignalStrengthManager;
import com.torsarix.analytics.qoe.utils.WifiTools;
import com.torsarix.apkb.analytics_api.models.FreqItem;
import com.torsarix.apkb.analytics_api.models.Spectrogram;

import java.util.HashMap;
import java.util.List;

public class SpectrogramImpl implements Spectrogram {
    /**
     * Step in MHz between 2.4 GHz neighbour bins.
     */
    public static int CHANNEL_WIDTH_24GHZ = 5;
    /**
     * Step in MHz for spreading 5 GHz power and for finding 5 GHz neighbours.
     */
    public static int CHANNEL_WIDTH_5GHZ = 20;
    /**
     * Result of getAdjacentChannelInterference when no neighbouring bin holds power.
     */
    public static int NOISE_FLOOR = -100;   //dBm

    /**
     * Maps a frequency in MHz to the accumulated milliwatt power of every result added there.
     */
    private HashMap<Integer, FreqItemImpl> spectrogram;

    public SpectrogramImpl(List<ScanResult> scanResults) {
        spectrogram = new HashMap<>();
        calculateSpectrogram(scanResults);
    }

    @Override
    public FreqItem get(int frequency) {
        // Hands out a new FreqItemImpl built from the stored one, or null for a frequency that no
        // result touched.
        FreqItemImpl item =  spectrogram.get(frequency);
        if (item != null) {
            return new FreqItemImpl(item);
        }
        else {
            return null;
        }
    }

    private void calculateSpectrogram(List<ScanResult> scanResults) {
        AverageSignalStrengthManager.getInstance().manageAverageWifiRssi(scanResults);

        for (ScanResult scanResult : scanResults) {
            this.addWiFiScanResultItem(scanResult);
        }
    }


    /**
     * delWiFiScanResultItem uses the same bins and divisors, so it cancels what this adds.
     */
    private void addWiFiScanResultItem(ScanResult scanResult) {
        //2.4GHz
        if (scanResult.frequency < 3000) {
            // The divisor is 1 for 20 or 40 MHz channels and 4 for other widths or before API 23,
            // so on API 23 and later an 80 MHz result adds a quarter of its power.
            int bssMult = 4;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switch (scanResult.channelWidth) {
                    case ScanResult.CHANNEL_WIDTH_20MHZ:
                    case ScanResult.CHANNEL_WIDTH_40MHZ:
                        bssMult = 1;
                        break;

                    default:
                        bssMult = 4;
                        break;
                }
            }

            int frequency = scanResult.frequency;

            // 2.4GHz power is only accumulated on the centre frequency
            if (spectrogram != null) {
                FreqItemImpl freqItemImpl = spectrogram.get(frequency);
                if (freqItemImpl == null) {
                    spectrogram.put(frequency, new FreqItemImpl(frequency, WifiTools.getRSSImW(scanResult.level) / bssMult));
                } else {
                    freqItemImpl.add(frequency, WifiTools.getRSSImW(scanResult.level) / bssMult);
                }
            }

        }
        //5GHz
        else {
            // bssMult is both the number of 20 MHz steps and the divisor: 0 for 20 MHz, 2 for 40,
            // 4 for 80, and 0 for other widths or before API 23.
            int bssMult = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switch (scanResult.channelWidth) {
                    case ScanResult.CHANNEL_WIDTH_20MHZ:
                        bssMult = 0;
                        break;

                    case ScanResult.CHANNEL_WIDTH_40MHZ:
                        bssMult = 2;
                        break;

                    case ScanResult.CHANNEL_WIDTH_80MHZ:
                        bssMult = 4;
                        break;
                }
            }

            // For 40 MHz at 5190 this visits 5170, 5190 and 5210, each getting half the power;
            // bssMult 0 visits only the centre.
            for (int i = ((-1) * bssMult) / 2; i <= bssMult / 2; i++) {

                int frequency = scanResult.frequency + (i * CHANNEL_WIDTH_5GHZ);

                FreqItemImpl freqItemImpl = spectrogram.get(frequency);
                if (freqItemImpl == null) {
                    // bssMult 0 adds the level undivided instead of dividing by zero.
                    spectrogram.put(frequency, new FreqItemImpl(frequency, bssMult == 0 ? WifiTools.getRSSImW(scanResult.level) : WifiTools.getRSSImW(scanResult.level) / bssMult));
                }
                else {
                    freqItemImpl.add(frequency, bssMult == 0 ? WifiTools.getRSSImW(scanResult.level) : WifiTools.getRSSImW(scanResult.level) / bssMult);
                }

            }

        }

    }

    /**
     * A missing bin is only logged, so removing a result that was never added changes nothing.
     */
    private void delWiFiScanResultItem(ScanResult scanResult) {
        //2.4GHz
        if (scanResult.frequency < 3000) {
            int bssMult = 4;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switch (scanResult.channelWidth) {
                    case ScanResult.CHANNEL_WIDTH_20MHZ:
                    case ScanResult.CHANNEL_WIDTH_40MHZ:
                        bssMult = 1;
                        break;

                    default:
                        break;
                }
            }

            int frequency = scanResult.frequency;

            // 2.4GHz power is only removed from the centre frequency, as it is only added there
            if (spectrogram != null) {
                FreqItemImpl freqItemImpl = spectrogram.get(frequency);
                if (freqItemImpl == null) {
                    FonLog.e("SPECTROGRAM", "Deleting power from a non existing channel " + scanResult.frequency);
                } else {
                    freqItemImpl.del(frequency, WifiTools.getRSSImW(scanResult.level) / bssMult);
                }
            }

        }
        //5GHz
        else {
            // Same width table as the add path, so the same bins are visited.
            int bssMult = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switch (scanResult.channelWidth) {
                    case ScanResult.CHANNEL_WIDTH_20MHZ:
                        bssMult = 0;
                        break;

                    case ScanResult.CHANNEL_WIDTH_40MHZ:
                        bssMult = 2;
                        break;

                    case ScanResult.CHANNEL_WIDTH_80MHZ:
                        bssMult = 4;
                        break;
                }
            }

            for (int i = ((-1) * bssMult) / 2; i <= bssMult / 2; i++) {

                int frequency = scanResult.frequency + (i * CHANNEL_WIDTH_5GHZ);

                FreqItemImpl freqItemImpl = spectrogram.get(frequency);
                if (freqItemImpl == null) {
                    FonLog.e("SPECTROGRAM", "Deleting power from a non existing channel " + scanResult.frequency);
                } else {
                    freqItemImpl.del(frequency, bssMult == 0 ? WifiTools.getRSSImW(scanResult.level) : WifiTools.getRSSImW(scanResult.level) / bssMult);
                }
            }

        }

    }

    /**
     * Returns neighbouring power in dBm, rounded, with this result's own contribution excluded, or
     * NOISE_FLOOR if the neighbours hold nothing.
     */
    protected int getAdjacentChannelInterference(ScanResult scanResult) {
        int interference = NOISE_FLOOR;
        double interferenceMw = 0;

        int factor = CHANNEL_WIDTH_5GHZ;

        // 2.4
        int bssMult = 4;
        // 2.4 GHz neighbours are 5 MHz apart; bssMult 4 reaches ±10 MHz for 20 MHz or older
        // releases, and 8 reaches ±20 MHz for 40 MHz and wider.
        if (scanResult.frequency < 3000) {
            factor = CHANNEL_WIDTH_24GHZ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switch (scanResult.channelWidth) {
                    case ScanResult.CHANNEL_WIDTH_40MHZ:
                    case ScanResult.CHANNEL_WIDTH_80MHZ:
                    case ScanResult.CHANNEL_WIDTH_160MHZ:
                    case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
                        bssMult = 8;
                        break;

                    default:
                        break;
                }
            }
        }
        // 5GHz
        else {
            // 40 MHz reads ±20 MHz, 80 MHz keeps the initial 4 and reads ±20 and ±40, and 160 and
            // 80+80 read up to ±80. 20 MHz, other widths and older releases get 0, which leaves
            // only the skipped centre, so the result is NOISE_FLOOR.
            factor = CHANNEL_WIDTH_5GHZ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switch (scanResult.channelWidth) {
                    case ScanResult.CHANNEL_WIDTH_40MHZ:
                        bssMult = 2;
                        break;

                    case ScanResult.CHANNEL_WIDTH_80MHZ:
                        break;

                    case ScanResult.CHANNEL_WIDTH_160MHZ:
                    case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
                        bssMult = 8;
                        break;

                    default:
                        bssMult = 0;
                        break;
                }
            } else {
                bssMult = 0;
            }

        }

        // Temporarily remove this network's own power so only neighbours are counted
        this.delWiFiScanResultItem(scanResult);

        // i == 0 is skipped. For 2.4GHz with bssMult 4, that reads f-10, f-5, f+5 and f+10. For
        // 5GHz 40MHz it reads f-20 and f+20.
        for (int i = ((-1) * bssMult) / 2; i <= (bssMult / 2); i++) {
            int channel = scanResult.frequency + (i * factor);

            if (i == 0) {
                continue;
            }

            FreqItemImpl freqItemImpl = spectrogram.get(channel);
            if (freqItemImpl != null)
                interferenceMw += freqItemImpl.levelmW;
        }

        // Restores the removed power; without it, later queries would see this network missing.
        this.addWiFiScanResultItem(scanResult);

        // Skips log10 of zero, which is negative infinity.
        if (interferenceMw != 0) {
            // mW to dBm: 0.0000001 mW gives -70.
            interference = (int) Math.round(10 * Math.log10(interferenceMw));
        }

        return interference;
    }
}
