package com.hbb20;

import android.content.Context;
import android.content.res.TypedArray;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * Stand-in for CountryCodePicker (com.hbb20:ccp; the served versions are built on androidx): a view
 * showing the selected country and its calling code, joined to the EditText where the carrier
 * number is typed; full number and validity come from libphonenumber. The country is the layout's
 * ccp_defaultNameCode, else the SIM's or network's country, else the locale's.
 */
public class CountryCodePicker extends TextView {

    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private final String nameCode;
    private EditText carrierNumberEditText;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountryCodePicker);
        String code = a.getString(R.styleable.CountryCodePicker_ccp_defaultNameCode);
        a.recycle();
        if (code == null || code.isEmpty()) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            code = telephony == null ? null : telephony.getSimCountryIso();
            if ((code == null || code.isEmpty()) && telephony != null) {
                code = telephony.getNetworkCountryIso();
            }
            if (code == null || code.isEmpty()) {
                code = Locale.getDefault().getCountry();
            }
        }
        nameCode = code.toUpperCase(Locale.ROOT);
        setText(nameCode + " +" + phoneUtil.getCountryCodeForRegion(nameCode));
    }

    public void registerCarrierNumberEditText(EditText editText) {
        carrierNumberEditText = editText;
    }

    /** Country code and national number, digits only, e.g. 254712345678. */
    public String getFullNumber() {
        String typed = carrierNumberEditText == null ? "" : carrierNumberEditText.getText().toString();
        try {
            return phoneUtil.format(phoneUtil.parse(typed, nameCode), PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
        } catch (NumberParseException e) {
            return phoneUtil.getCountryCodeForRegion(nameCode) + typed.replaceAll("\\D", "");
        }
    }

    public String getFullNumberWithPlus() {
        return "+" + getFullNumber();
    }

    /** Whether the typed number is a valid number of the selected country (or of the one its + code names). */
    public boolean isValidFullNumber() {
        if (carrierNumberEditText == null) {
            return false;
        }
        try {
            Phonenumber.PhoneNumber number = phoneUtil.parse(carrierNumberEditText.getText().toString(), nameCode);
            return phoneUtil.isValidNumber(number);
        } catch (NumberParseException e) {
            return false;
        }
    }
}
