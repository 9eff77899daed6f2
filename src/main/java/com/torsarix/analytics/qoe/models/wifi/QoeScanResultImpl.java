/*
 * Wraps one Android ScanResult and derives quality figures for it: co-channel load from the
 * spectrogram entry at the AP's frequency, adjacent-channel interference from the other scan
 * results, a CINR, an inferred Wi-Fi generation, a rate picked from per-generation CINR tables,
 * and finally a weighted score. The full constructor runs these in a fixed order because each step
 * reads fields set by the one before: assessMCS needs cinr and techType, and assessScore reads mcs
 * and cochannelAPs. compareTo orders results by that score, highest first, and all state lives in
 * public fields.
 */
package com.torsarix.analytics.qoe.models.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.torsarix.analytics.qoe.managers.AverageSignalStrengthManager;
import com.torsarix.analytics.qoe.utils.WifiTools;
import com.torsarix.apkb.analytics_api.models.FreqItem;
import com.torsarix.apkb.analytics_api.models.QoeScanResult;
import com.torsarix.apkb.analytics_api.models.Spectrogram;

import java.util.List;

public class QoeScanResultImpl implements Comparable<QoeScanResult>, QoeScanResult {

    @Override
    public int getAdjacentChannelInterference() {return adjacentChannelInterference;}

    @Override
    public int getCinr() {return cinr;}

    @Override
    public double getMcs() {
        return mcs;
    }

    @Override
    public int getScore() {return score;}

    @Override
    public int getScoreOriginal() { return scoreOriginal; }

    /**
     * Both receive the same weighted result in assessScore; compareTo reads only score.
     */
    public int score;
    public int scoreOriginal;

    @Override
    public ScanResult getOriginalScanResult() {
        return originalScanResult;
    }

    /**
     * Leaves every field at its default, so originalScanResult is null until set directly, and the
     * assess methods all read it.
     */
    public QoeScanResultImpl(){}

    public QoeScanResultImpl(Context context, ScanResult originalScanResult, SpectrogramImpl spectrogram, List<ScanResult> rssiList){
        this.originalScanResult = originalScanResult;
        isPersonal = WifiTools.isPersonalNetwork(context, originalScanResult);

        // ScanResult.channelWidth exists from API 23; older devices are treated as width code 0
        // (20 MHz), which later steers both the interference rules and the technology guess.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            channelWidth = originalScanResult.channelWidth;
        }else{
            channelWidth = 0;
        }

        // Order matters: assessMCS computes cinr and techType before choosing mcs, and assessScore
        // reads mcs and cochannelAPs, so running these out of order would score with zero
        // defaults.
        assessCochannel(spectrogram);
        assessMCS(spectrogram, rssiList);
        assessScore();
    }

    @Override
    public void assessCochannel(Spectrogram spectrogram){
        // The entry is treated as including this AP: a count of one means no other AP; otherwise
        // this AP's own power is subtracted from the sum and one is taken off the count.
        FreqItem freqItem = spectrogram.get(originalScanResult.frequency);

        if(freqItem == null || freqItem.getCounter() == 1){
            cochannelInterference = SpectrogramImpl.NOISE_FLOOR;
            cochannelAPs = 0;
        }else{
            // Example: a 3e-7 mW total minus an own 1e-7 mW leaves 2e-7 mW, so round(-66.99) gives
            // -67 dBm.
            cochannelInterference = (int) Math.round(10*Math.log10(freqItem.getLevelmW()-WifiTools.getRSSImW(originalScanResult.level)));
            cochannelAPs = freqItem.getCounter() - 1;
        }
    }

    /**
     * Sums the average power of overlapping neighbours, each weighted by an overlap factor,
     * converts the sum to dBm and adds a correction that grows with the number of overlapping APs;
     * with no weighted power it returns a flat -85. Channel numbers come from integer division,
     * e.g. 2437 MHz gives (2437-2407)/5 = 6.
     */
    @Override
    public int getACI(QoeScanResult qoeScanResult, List<ScanResult> rssiList){
        double totalInterferencemW = 0.0;
        int adjacentAPs=0;
        double overlappingFactor = 0;
        double temp;
        double aps;
        int b;

        // Below 3000 MHz is the 2.4 GHz band; aps and b feed the per-AP overlap term computed
        // after the loops.
        if(qoeScanResult.getOriginalScanResult().frequency < 3000) {
            aps = 0.000192;
            b = 1000000;


            for (ScanResult otherAP : rssiList) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (otherAP.channelWidth == 0 && qoeScanResult.getOriginalScanResult().channelWidth == 0 && otherAP.frequency < 3000) {
                        // Both at 20 MHz: the factor drops 0.25 per channel apart, so channel 1
                        // against 3 gives 0.5, and four or more apart gives zero or less. A
                        // difference of zero gives exactly 1, which is reset to 0, so the AP
                        // itself and same-channel APs add nothing here.
                        overlappingFactor =
                                1 - (Math.abs(0.25 * (((qoeScanResult.getOriginalScanResult().frequency - 2407) / 5) - ((otherAP.frequency - 2407) / 5))));
                        if (overlappingFactor > 0 && overlappingFactor != 1)
                            adjacentAPs++;
                        else
                            overlappingFactor = 0;

                        totalInterferencemW += overlappingFactor * (WifiTools.getRSSImW(AverageSignalStrengthManager.getInstance().getAverageWifiRssi(otherAP)));

                    } else if (otherAP.channelWidth == 1 || (qoeScanResult.getOriginalScanResult().channelWidth == 1 && otherAP.frequency < 3000)) {

                        // A 40 MHz AP on either side halves the slope to 0.125 per channel, so
                        // overlap reaches up to seven channels away; channel 1 against 5 gives
                        // 0.5.
                        overlappingFactor =
                                1 - (Math.abs(0.125 * (((qoeScanResult.getOriginalScanResult().frequency - 2407) / 5) - ((otherAP.frequency - 2407) / 5))));
                        if (overlappingFactor > 0 && overlappingFactor != 1) {
                            adjacentAPs++;
                        } else
                            overlappingFactor = 0;

                        totalInterferencemW += overlappingFactor * (WifiTools.getRSSImW(AverageSignalStrengthManager.getInstance().getAverageWifiRssi(otherAP)));
                    }
                } else {
                    // Without channelWidth, every 2.4 GHz AP uses the 0.25 slope; the test here is
                    // >= 0, so an AP exactly four channels away is counted in adjacentAPs while
                    // adding zero power.
                    if (otherAP.frequency < 3000) {
                        overlappingFactor =
                                1 - ((1.0 * (Math.abs(((qoeScanResult.getOriginalScanResult().frequency - 2407) / 5) - ((otherAP.frequency - 2407) / 5)))) / 4);
                        if (overlappingFactor >= 0 && overlappingFactor != 1)
                            adjacentAPs++;
                        else
                            overlappingFactor = 0;

                        totalInterferencemW += overlappingFactor * (WifiTools.getRSSImW(AverageSignalStrengthManager.getInstance().getAverageWifiRssi(otherAP)));
                    }
                }
            }
        }else{
            // In 5 GHz, channel numbers come from (freq-5170)/5+34, e.g. 5180 MHz is 36 and 5200
            // MHz is 40; each width case skips an AP on the identical frequency.
            aps = 0.000024;
            b = 6000000;
            for (ScanResult otherAP: rssiList) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // With a 40 MHz AP involved, neighbours up to two channel numbers away count,
                    // weighted 0.25 per number of distance, so 36 against 38 adds half of that
                    // AP's power.
                    if ((otherAP.channelWidth == 1 || qoeScanResult.getOriginalScanResult().channelWidth == 1) && (otherAP.frequency > 3000) && Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) <= 2 && otherAP.frequency != qoeScanResult.getOriginalScanResult().frequency) {
                        overlappingFactor = 0.25*(Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)));
                        totalInterferencemW += overlappingFactor * (WifiTools.getRSSImW(AverageSignalStrengthManager.getInstance().getAverageWifiRssi(otherAP)));
                        adjacentAPs++;
                    } else if ((otherAP.channelWidth == 2 || qoeScanResult.getOriginalScanResult().channelWidth == 2) && (otherAP.frequency > 3000) && Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) <= 6 && otherAP.frequency != qoeScanResult.getOriginalScanResult().frequency) {
                        // In this 80 MHz case, and in the 160 MHz case below, every path leaves
                        // the factor at 0, so a matching AP raises adjacentAPs without adding
                        // power.
                        overlappingFactor = 0;
                        if(Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) == 2){

                        }else{

                        }
                        totalInterferencemW += overlappingFactor * (WifiTools.getRSSImW(AverageSignalStrengthManager.getInstance().getAverageWifiRssi(otherAP)));
                        adjacentAPs++;
                    } else if ((otherAP.channelWidth == 3 || qoeScanResult.getOriginalScanResult().channelWidth == 3) && (otherAP.frequency > 3000) && Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) <= 14 && otherAP.frequency != qoeScanResult.getOriginalScanResult().frequency) {
                        overlappingFactor = 0;
                        if(Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) == 2){

                        } else if(Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) == 6){

                        } else if(Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) == 10){

                        } else if(Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) == 14){
                        } else if(Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) == 4){

                        }else if(Math.abs((otherAP.frequency - 5170)/5+34 - ((qoeScanResult.getOriginalScanResult().frequency - 5170)/5+34)) == 8){
                            overlappingFactor = 0;
                        }else{
                            overlappingFactor = 0;
                        }

                        totalInterferencemW += overlappingFactor * (WifiTools.getRSSImW(AverageSignalStrengthManager.getInstance().getAverageWifiRssi(otherAP)));
                        adjacentAPs++;
                    }
                } else {
                    // Before API 23 nothing is accumulated for 5 GHz, so such a result always
                    // comes back as -85.
                    if (otherAP.frequency > 3000) {
                        totalInterferencemW = 0.0;
                    }
                }
            }
        }

        // Per-AP overlap term: each 2.4 GHz AP adds 0.000192 + 0.002/0.1 = 0.020192, each 5 GHz AP
        // adds 0.000024 + 0.000333/0.1 ≈ 0.003357.
        temp = (adjacentAPs) * (aps + (2000.0 / b)/0.1);

        double afterOverlappingFactor = 0.0;

        if (totalInterferencemW != 0) {

            // Scaled by 100 so the thresholds below apply directly; five 2.4 GHz APs give 10.096.
            temp = temp * 100;

            // Map the overlap level to a correction added to the interference in dBm
            if(temp < 10){
                // Under 10 the correction is a flat -10 dB; from 10 to 70 it rises linearly from
                // about -10 to 0; above 70 it stays 0.
                afterOverlappingFactor = -10;
            } else if(temp <= 70){
                afterOverlappingFactor = temp * (10.0 / 60) - 11.67;
            }

            // Example: 1e-7 mW total with five 2.4 GHz APs gives -70 + (-9.987) = -79.987, and the
            // int cast truncates toward zero to -79.
            return (int) (Math.round(10*Math.log10(totalInterferencemW)) + afterOverlappingFactor);
        } else {
            return -85;
        }
    }

    @Override
    public void assessCINR(Spectrogram spectrogram, List<ScanResult> rssiList){
        // CINR is this AP's averaged RSSI minus the adjacent-channel figure; -55 dBm against -80
        // gives 25.
        adjacentChannelInterference = getACI(this, rssiList);
        cinr = AverageSignalStrengthManager.getInstance().getAverageWifiRssi(originalScanResult) - adjacentChannelInterference;
    }

    /**
     * Labels stored in techType and matched with equals in assessMCS.
     */
    private static final String TChnAC = "11ac";
    private static final String TChnN = "11n";
    private static final String TChnAG = "11a";
    private static final String TChnG = "11g";
    private static final String TChnB = "11b";

    @Override
    public void assessTechnology(){
        // Runs only while mcs is still 0, as it is on first construction. Band and width decide
        // the label: 2.4 GHz at 20/40 MHz gives 11g/11n, and 5 GHz at 20/40/wider gives
        // 11a/11n/11ac; anything else, such as 2.4 GHz at 80 MHz or exactly 3000 MHz, leaves
        // techType unchanged.
        if(mcs == 0) {
            if (originalScanResult.frequency > 2000 && originalScanResult.frequency < 3000 && channelWidth == 0) {
                techType = TChnG;
            } else if (originalScanResult.frequency > 2000 && originalScanResult.frequency < 3000 && channelWidth == 1) {
                techType = TChnN;
            } else if (originalScanResult.frequency > 3000 && originalScanResult.frequency < 6000 && channelWidth == 0) {
                techType = TChnAG;
            } else if (originalScanResult.frequency > 3000 && originalScanResult.frequency < 6000 && channelWidth == 1) {
                techType = TChnN;
            } else if (originalScanResult.frequency > 3000 && originalScanResult.frequency < 6000 && channelWidth > 1) {
                techType = TChnAC;
            }
        }
    }

    @Override
    public void assessMCS(Spectrogram spectrogram, List<ScanResult> rssiList){
        assessCINR(spectrogram, rssiList);
        assessTechnology();
        // No label means no table applies, and mcs keeps its current value.
        if(techType == null) {
            return;
        }

        // Each ladder uses half-open CINR ranges [low, high) per technology; for example, 11n at
        // CINR 25 falls in [23, 28) and gets 121.5.
        if(techType.equals(TChnB) && cinr < 4) {
            mcs = 0;
        }else if(techType.equals(TChnB) && cinr >= 4 && cinr <7) {
            mcs = 1;
        }else if(techType.equals(TChnB) && cinr >= 7 && cinr <11) {
            mcs = 2;
        }else if(techType.equals(TChnB) && cinr >= 11 && cinr <16) {
            mcs = 5.5;
        }else if(techType.equals(TChnB) && cinr >= 16) {
            mcs = 11;
        }else if((techType.equals(TChnAG) || techType.equals(TChnG)) && cinr < 1) {
            mcs = 0;
        }else if((techType.equals(TChnAG) || techType.equals(TChnG)) && cinr >= 1 && cinr <4) {
            mcs = 6;
        }else if((techType.equals(TChnAG) || techType.equals(TChnG)) && cinr >= 4 && cinr <5) {
            mcs = 9;
        }else if((techType.equals(TChnAG) || techType.equals(TChnG)) && cinr >= 5 && cinr <9) {
            mcs = 12;
        }else if((techType.equals(TChnAG) || techType.equals(TChnG)) && cinr >= 9 && cinr <11) {
            mcs = 18;
        }else if((techType.equals(TChnAG) || techType.equals(TChnG)) && cinr >= 11 && cinr <15) {
            mcs = 24;
        }else if((techType.equals(TChnAG) || techType.equals(TChnG)) && cinr >= 15 && cinr <18) {
            mcs = 36;
        }else if((techType.equals(TChnAG) || techType.equals(TChnG)) && cinr >= 18 && cinr <20) {
            mcs = 48;
        }else if((techType.equals(TChnAG) || techType.equals(TChnG)) && cinr >= 20) {
            mcs = 54;
        }else if(techType.equals(TChnN) && cinr < 5) {
            mcs = 0;
        }else if(techType.equals(TChnN) && cinr >= 5 && cinr <8) {
            mcs = 13.5;
        }else if(techType.equals(TChnN) && cinr >= 8 && cinr < 12) {
            mcs = 27;
        }else if(techType.equals(TChnN) && cinr >= 12 && cinr <14) {
            mcs = 40.5;
        }else if(techType.equals(TChnN) && cinr >= 14 && cinr <18) {
            mcs = 54;
        }else if(techType.equals(TChnN) && cinr >= 18 && cinr <21) {
            mcs = 81;
        }else if(techType.equals(TChnN) && cinr >= 21 && cinr <23) {
            mcs = 108;
        }else if(techType.equals(TChnN) && cinr >= 23 && cinr <28) {
            mcs = 121.5;
        }else if(techType.equals(TChnN) && cinr >= 28) {
            mcs = 135;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr < 8) {
            mcs = 0;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 8 && cinr <11) {
            mcs = 29.3;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 11 && cinr <15) {
            mcs = 58.5;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 15 && cinr <17) {
            mcs = 87.8;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 17 && cinr <21) {
            mcs = 117;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 21 && cinr <24) {
            mcs = 175.5;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 24 && cinr <26) {
            mcs = 234;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 26 && cinr <31) {
            mcs = 263.3;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 31 && cinr <35) {
            mcs = 292.5;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 35 && cinr <37) {
            mcs = 351;
        }else if(techType.equals(TChnAC) && channelWidth == 2 && cinr >= 37) {
            mcs = 390;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr < 11) {
            mcs = 0;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 11 && cinr <14) {
            mcs = 58.5;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 14 && cinr <18) {
            mcs = 117;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 18 && cinr <20) {
            mcs = 175.5;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 20 && cinr <24) {
            mcs = 234;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 24 && cinr <27) {
            mcs = 351;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 27 && cinr <29) {
            mcs = 468;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 29 && cinr <34) {
            mcs = 526.5;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 34 && cinr <38) {
            mcs = 585;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 38 && cinr <40) {
            mcs = 702;
        }else if(techType.equals(TChnAC) && (channelWidth == 3 || channelWidth == 4) && cinr >= 40) {
            mcs = 780;
        }
    }

    @Override
    public void assessScore(){
        // Weighted blend of three 0-100 parts: rate 75%, co-channel 20%, security 5%.
        double mcs_score = 0;
        double aps_score = 0;
        double sec_score = 0;

        //compute mcs score (max score: 100)
        if(mcs>135){
            // From 24 up, the rate score is linear (54 gives 85.39, 135 gives 99.97); below 24,
            // only the listed values score, any value in [12, 18) gets 65, and anything else,
            // including 0, stays 0.
            mcs_score = 100;
        } else if(mcs>=24){
            mcs_score = (0.18 * this.mcs) + 75.67;
        } else if(mcs==1){
            mcs_score = 10;
        } else if(mcs==2){
            mcs_score = 30;
        } else if(mcs==5.5){
            mcs_score = 45;
        } else if(mcs==6||mcs==6.5){
            mcs_score = 50;
        } else if(mcs==9){
            mcs_score = 55;
        } else if(mcs==11){
            mcs_score = 60;
        } else if(mcs>=12 && mcs<18){
            mcs_score = 65;
        } else if(mcs==18){
            mcs_score = 70;
        } else if(mcs==19.5){
            mcs_score = 75;
        }

        //compute cochannel score (max score: 100)
        if(cochannelAPs==0){
            // Each extra AP sharing the frequency lowers the score; eight or more leave it at 0.
            aps_score = 100;
        } else if(cochannelAPs==1){
            aps_score = 80;
        } else if(cochannelAPs==2){
            aps_score = 60;
        } else if(cochannelAPs==3){
            aps_score = 50;
        } else if(cochannelAPs==4){
            aps_score = 45;
        } else if(cochannelAPs==5){
            aps_score = 35;
        } else if(cochannelAPs==6){
            aps_score = 30;
        } else if(cochannelAPs==7){
            aps_score = 25;
        }

        //compute security score (max score: 100)
        boolean wpa2psk = originalScanResult.capabilities.contains("WPA2-PSK");
        boolean wpapsk = originalScanResult.capabilities.contains("WPA-PSK");
        boolean wpa2eap = originalScanResult.capabilities.contains("WPA2-EAP");
        boolean wpaeap = originalScanResult.capabilities.contains("WPA-EAP");
        boolean wep = originalScanResult.capabilities.contains("WEP");
        // PSK markers are tested first, so a network advertising both PSK and EAP scores 100; a
        // capabilities string with none of the markers, such as an open network, gets 60.
        if(wpa2psk || wpapsk){
            sec_score = 100;
        } else if(wpa2eap || wpaeap){
            sec_score = 80;
        } else if(wep){
            sec_score = 10;
        } else {
            sec_score = 60;
        }

        // Example: mcs 54 (85.39), two co-channel APs (60) and WPA2-PSK (100) give 64.04 + 12 + 5
        // = 81.04, truncated to 81.
        score = scoreOriginal = (int) (0.75*mcs_score+0.2*aps_score+0.05*sec_score);
    }

    @Override
    public int compareTo(QoeScanResult o) {
        // Reversed subtraction sorts higher scores first.
        return o.getScore()-score;
    }

    public ScanResult originalScanResult;
    /**
     * Holds the ScanResult width code (0 = 20 MHz, 1 = 40, 2 = 80, 3 = 160, 4 = 80+80), or 0
     * before API 23.
     */
    public int channelWidth;
    /**
     * In dBm, or NOISE_FLOOR when no other AP shares the frequency.
     */
    public int cochannelInterference;
    public int cochannelAPs;
    public int adjacentChannelInterference;
    public int cinr;
    public String techType;
    /**
     * Rate picked from the assessMCS tables; it starts at 0 and stays there when no table value is
     * chosen.
     */
    public double mcs;

    public boolean isPersonal;

    @Override
    public String toString() {
        return "QoeScanResultImpl{" +
                "originalScanResult=" + originalScanResult +
                ", channelWidth=" + channelWidth +
                ", cochannelInterference=" + cochannelInterference +
                ", cochannelAPs=" + cochannelAPs +
                ", adjacentChannelInterference=" + adjacentChannelInterference +
                ", cinr=" + cinr +
                ", techType='" + techType + '\'' +
                ", mcs=" + mcs +
                ", score=" + score +
                ", scoreOriginal=" + scoreOriginal +
                ", isPersonal=" + isPersonal +
                '}';
    }
}
