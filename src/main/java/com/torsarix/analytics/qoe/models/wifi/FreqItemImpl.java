/*
 * Tallies, for one radio frequency, how many access points were heard and the sum of their power
 * in milliwatts; add and del update both together and reject any other frequency.
 */
package com.torsarix.analytics.qoe.models.wifi;

import com.torsarix.apkb.analytics_api.models.FreqItem;

public class FreqItemImpl implements FreqItem {

    @Override
    public int getCounter() {return counter;}

    @Override
    public int getFrequency() {return frequency;}

    @Override
    public double getLevelmW() {return levelmW;}

    public int frequency;
    public int counter;
    public double levelmW;

    public FreqItemImpl(int frequency, double levelmW){
        this.frequency = frequency;
        this.levelmW = levelmW;
        // Counts the first access point, so counter starts at one.
        counter = 1;
    }

    public FreqItemImpl(FreqItemImpl freqItem){
        frequency = freqItem.frequency;
        levelmW = freqItem.levelmW;
        counter = freqItem.counter;
    }

    @Override
    public synchronized void add(int freq, double level) {
        if(frequency != freq) {
            throw new RuntimeException("Trying to add an invalid item");
        }else{
            counter++;
            levelmW += level;
        }
    }

    @Override
    public synchronized void del(int freq, double level) {
        if(frequency != freq) {
            throw new RuntimeException("Trying to del an invalid item");
        }else{
            counter--;
            levelmW -= level;
        }
    }

    @Override
    public int getRSSIdBm() {
        // Summing in milliwatts before converting means two -60 dBm entries (1e-6 mW each) give
        // round(10*log10(2e-6)) = -57.
        return (int) Math.round(10*Math.log10(levelmW));
    }
}
