/*
 * Gathers shared helpers for formatting dates, byte counts, durations, currency amounts and
 * percentages, plus checks for foreground state and host role, snackbars, and the share and
 * purchase flows. The object holds no fields, and each formatting helper builds a new formatter on
 * every call. buyDataPack uses durationMillisToPrettyString and formatCurrencyAmount to build its
 * dialog title. When the user confirms, it hands off to SalesServiceHelper.requestPass, which
 * reports either an assigned pass or an error code through callbacks.
 */
package com.torsarix.experience.common.util

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import com.torsarix.experience.common.R
import com.torsarix.experience.common.passes.util.PassAssigned
import com.torsarix.experience.common.rest.SalesServiceHelper
import com.torsarix.experience.common.rest.model.AccessPassType
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.common.rest.model.enums.ErrorCode
import com.torsarix.experience.common.rest.model.enums.RoleName
import com.torsarix.experience.common.rest.model.enums.RoleStatus
import com.torsarix.experience.common.util.view.DialogFactory

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale

import kotlin.math.ln
import kotlin.math.pow

import org.ocpsoft.prettytime.PrettyTime
import org.ocpsoft.prettytime.units.Day
import org.ocpsoft.prettytime.units.Hour
import org.ocpsoft.prettytime.units.Minute
import org.ocpsoft.prettytime.units.Month
import org.ocpsoft.prettytime.units.Second
import org.ocpsoft.prettytime.impl.ResourcesTimeFormat

import org.jetbrains.anko.AnkoLogger

object Tools : AnkoLogger {

    /**
     * Formats with the default locale's date style. The Calendar only turns the millisecond value
     * into a Date.
     */
    fun timestampToDateString(timestamp: Long) : String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        return SimpleDateFormat.getDateInstance().format(calendar.time)
    }

    fun timestampToDateTimeString(timestamp: Long) : String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        return SimpleDateFormat.getDateTimeInstance().format(calendar.time)
    }

    /**
     * Example with bytes 1536 and si false: exp = ln(1536)/ln(1024) ≈ 1.06, which truncates to 1,
     * so the prefix is "K" and 1536/1024 gives "1.5 KB". Values below the unit, including
     * negatives, return early as plain "N B".
     */
    fun humanReadableByteCount(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) {
            return bytes.toString() + " B"
        }
        // exp is the largest power of unit that does not exceed bytes. The prefix string is
        // indexed from zero, so exp 1 maps to "k" or "K".
        val `exp` = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[`exp` - 1] + ""
        return String.format("%.1f %sB", bytes / unit.toDouble().pow(`exp`.toDouble()), pre)
    }

    /**
     * Registers at most the two largest units that fit the duration. For example, 5,400,000 ms is
     * at least an hour but less than a day, so only Hour and Minute are registered and the text is
     * in hours and minutes. Anything under a minute uses seconds alone.
     */
    fun durationMillisToPrettyString(durationMillis: Long) : String {
        val p = PrettyTime(Date(durationMillis), Locale.US)
        p.clearUnits()
        if(durationMillis >= Month().millisPerUnit) {
            p.registerUnit(Month(), ResourcesTimeFormat(Month()))
            p.registerUnit(Day(), ResourcesTimeFormat(Day()))
        } else if(durationMillis >= Day().millisPerUnit) {
            p.registerUnit(Day(), ResourcesTimeFormat(Day()))
            p.registerUnit(Hour(), ResourcesTimeFormat(Hour()))
        } else if(durationMillis >= Hour().millisPerUnit) {
            p.registerUnit(Hour(), ResourcesTimeFormat(Hour()))
            p.registerUnit(Minute(), ResourcesTimeFormat(Minute()))
        } else if(durationMillis >= Minute().millisPerUnit) {
            p.registerUnit(Minute(), ResourcesTimeFormat(Minute()))
            p.registerUnit(Second(), ResourcesTimeFormat(Second()))
        } else {
            p.registerUnit(Second(), ResourcesTimeFormat(Second()))
        }
        // Date(0) is measured against the reference time Date(durationMillis), so the computed
        // span is exactly durationMillis. The unrounded format keeps the smaller unit instead of
        // rounding it away.
        return p.formatDurationUnrounded(p.calculatePreciseDuration(Date(0)))
    }

    /**
     * Non-lenient parsing rejects out-of-range fields such as month 13. Any parse failure, or a
     * null input, returns false.
     */
    private fun isThisDateValid(dateToValidate: String?, dateFromat: String) : Boolean {
        if (dateToValidate == null) {
            return false
        }

        val sdf = SimpleDateFormat(dateFromat)
        sdf.isLenient = false

        return try {
            sdf.parse(dateToValidate)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Example: "2020-05-01 10:30" becomes "10:30", "2020-05-01" becomes "01", and anything else is
     * returned unchanged. The date-time pattern is checked first because parse(String) does not
     * need to consume the whole string, so a date-time would also pass the date-only check.
     */
    fun reduceDateString(dateString: String): String {
        if(isThisDateValid(dateString, "yyyy-MM-dd HH:mm")) {
            return dateString.split(" ".toRegex())[1]
        } else if(isThisDateValid(dateString, "yyyy-MM-dd")) {
            return dateString.split("-".toRegex())[2]
        }
        return dateString
    }

    /**
     * Returns false when the system gives no process list. Otherwise it is true only if a process
     * named after this package has foreground importance.
     */
    fun appInForeground(context: Context) : Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = am.runningAppProcesses ?: return false
        return runningAppProcesses.any { it.processName == context.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
    }

    /**
     * Each frame reformats the animated value as whole currency units, because forceRemoveDecimals
     * is passed as true. DecelerateInterpolator(2f) slows the count as it nears finalValue.
     */
    fun animateTextView(initialValue: Float, finalValue: Float, currency: Currency, duration: Long, textview: TextView) {
        val valueAnimator = ValueAnimator.ofFloat(initialValue, finalValue)
        valueAnimator.duration = duration
        valueAnimator.interpolator = DecelerateInterpolator(2f)
        valueAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            textview.text = formatCurrencyAmount(currency, animatedValue, true)
        }
        valueAnimator.start()
    }

    /**
     * A null currency falls back to Float.toString. Since && binds tighter than ||, decimals are
     * dropped when forced, or for KES only when the amount is whole. For example, KES 150.0 shows
     * no fraction, while KES 150.5 keeps the locale default.
     */
    fun formatCurrencyAmount(currency: Currency?, amount: Float, forceRemoveDecimals: Boolean): String {
        return if(currency != null) {
            val numberFormat = NumberFormat.getCurrencyInstance()
            if(forceRemoveDecimals || currency == Currency.getInstance("KES") && amount % 1 == 0f) {
                numberFormat.maximumFractionDigits = 0
            }
            numberFormat.currency = currency
            numberFormat.format(amount)
        } else {
            amount.toString()
        }
    }

    /**
     * Applies the same rule as the Float overload, but tests wholeness through
     * BigDecimal.remainder(ONE) converted to a float.
     */
    fun formatCurrencyAmount(currency: Currency?, amount: BigDecimal, forceRemoveDecimals: Boolean): String {
        return if(currency != null) {
            val numberFormat = NumberFormat.getCurrencyInstance()
            if(!forceRemoveDecimals) {
                if(currency == Currency.getInstance("KES")) {
                    val remainder = amount.remainder(BigDecimal.ONE)
                    if(remainder.toFloat() == 0f) {
                        numberFormat.maximumFractionDigits = 0
                    }
                }
            } else {
                numberFormat.maximumFractionDigits = 0
            }
            numberFormat.currency = currency
            numberFormat.format(amount)
        } else {
            amount.toString()
        }
    }

    /**
     * Always prints two decimals and at least one integer digit. HALF_DOWN rounds an exact tie
     * downward, so 1.125 becomes "1.12".
     */
    fun formatFloat(f: Float): String {
        val df = DecimalFormat("##0.00")
        df.roundingMode = RoundingMode.HALF_DOWN
        return df.format(f)
    }

    /**
     * Produces a whole number with no percent sign. A tie such as 12.5 rounds down to "12".
     */
    fun formatPercentage(d: Double): String {
        val df = DecimalFormat("##0")
        df.roundingMode = RoundingMode.HALF_DOWN
        return df.format(d)
    }

    /**
     * Does nothing for null text. An IllegalArgumentException from Snackbar.make, which it throws
     * when the view has no suitable parent, is printed instead of propagated.
     */
    fun showSnackbarSafe(view: View, text: CharSequence?, duration: Int) {
        if(text != null) {
            try {
                Snackbar.make(view, text, duration).show()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null user is never a host. Otherwise the user qualifies only if some role is AP_PROVIDER
     * with VALIDATED status.
     */
    fun isActiveHostUser(user: User?): Boolean {
        return if(user == null) {
            false
        } else {
            user.roles!!.any {
                it.name == RoleName.AP_PROVIDER && it.status == RoleStatus.VALIDATED
            }
        }
    }

    /**
     * The message resource is a format string that is filled with the link and the stored user's
     * referral code, which becomes null when no user is saved. FLAG_ACTIVITY_NEW_TASK lets the
     * chooser start even from a non-activity context.
     */
    fun shareReferral(context: Context) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_referral_intent_subject))
        val message = context.getString(R.string.share_referral_intent_message)
        val settingsManager = SettingsManager(context)
        val user = settingsManager.user
        val formattedMessage = String.format(message, "https://share.example", user?.referral_code)
        share.putExtra(Intent.EXTRA_TEXT, formattedMessage)
        share.type = "text/plain"
        context.startActivity(Intent.createChooser(share, context.resources.getText(
                R.string.share_referral_intent_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * The dialog title shows the pass duration and its price, with decimals kept unless the amount
     * is a whole KES value. The request runs only from the dialog's positive button.
     */
    fun buyDataPack(context: Context, view: View, accessPassType: AccessPassType) {
        DialogFactory.createSimpleTwoButtonsDialog(
                context,
                "${durationMillisToPrettyString(accessPassType.duration)} - ${formatCurrencyAmount(accessPassType.currency, accessPassType.price!!, false)}",
                context.getString(R.string.buy_data_pack_dialog_text),
                null,
                DialogInterface.OnClickListener { _, _ ->
                    SalesServiceHelper.requestPass(context, view,
                            accessPassType.id, true,
                            {
                                // On success, the assigned pass is published on RxBus for
                                // subscribers, and then the sale is logged.
                                RxBus.publish(PassAssigned(it))
                                FirebaseLogEvent(context).datapackSold(it)
                            },
                            {
                                // Only a CONFLICT error shows an alert, worded as not enough
                                // credit. Other error codes show no dialog here.
                                if(it.code == ErrorCode.CONFLICT) {
                                    AlertDialog.Builder(context)
                                            .setTitle(context.getString(R.string.error))
                                            .setMessage(context.getString(R.string.error_not_enough_credit))
                                            .setNeutralButton(android.R.string.ok, null).create().show()
                                }
                            })
                }).show()
    }

}
