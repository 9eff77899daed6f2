package com.torsarix.performance.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class ConnectivityUtil {

    /**
     * Returns the country code based on the SIM country ISO. If nothing can be read
     * from there then the country from the default locale is returned
     *
     * @param context The context this method is called from
     *
     * @return The country code in uppercase
     */
    public static String getCountryCode(final Context context) {
        String countryCode;

        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(manager != null && manager.getSimCountryIso() != null && !manager.getSimCountryIso().isEmpty()){
            countryCode = manager.getSimCountryIso();
        }
        else
        {
            countryCode = Locale.getDefault().getCountry();
        }

        return countryCode.toUpperCase();
    }
}
