package com.torsarix.analytics.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Method for transforming a long to a string format like 25/03/2017 08:00:00.528
     * @param dateInLong
     * @return the formated date
     */
    public static CharSequence createDate(long dateInLong){
        // Uses the device's default time zone, so 0 prints as 01/01/1970 00:00:00.000 only in UTC.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateInLong); // millis elapsed between date and epoch
        Date d = cal.getTime();

        // To transform the data to a specific date format
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.ENGLISH);

        return format.format(d);
    }
}
