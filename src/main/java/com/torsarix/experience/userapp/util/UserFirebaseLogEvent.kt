/*
 * Wraps Firebase Analytics so that each method logs one named event for a sign-up, login, OTP,
 * referral, tutorial or broadband-interest step. Only login, otpSend and signup attach a one-entry
 * parameter bundle; the rest pass null.
 */
package com.torsarix.experience.userapp.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class UserFirebaseLogEvent(val context: Context) {

    /**
     * Fetched once per wrapper from the given context and reused by every method.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Uses the same "username" key as signup, so both events can be grouped by user.
     */
    fun login(username: String) {
        Bundle().apply {
            putString("username", username)
        }.let {
            firebaseAnalytics.logEvent("login", it)
        }
    }

    fun signupBegin() {
        firebaseAnalytics.logEvent("sign_up_begin", null)
    }

    /**
     * The raw phone number is sent to analytics as the event parameter.
     */
    fun otpSend(phoneNumber: String) {
        Bundle().apply {
            putString("phone_number", phoneNumber)
        }.let {
            firebaseAnalytics.logEvent("otp_send", it)
        }
    }

    fun otpComplete() {
        firebaseAnalytics.logEvent("otp_complete", null)
    }

    fun referralBegin() {
        firebaseAnalytics.logEvent("referral_begin", null)
    }

    fun signup(username: String) {
        Bundle().apply {
            putString("username", username)
        }.let {
            firebaseAnalytics.logEvent("sign_up", it)
        }
    }

    fun tutorialBegin() {
        firebaseAnalytics.logEvent("tutorial_begin", null)
    }

    fun tutorialComplete() {
        firebaseAnalytics.logEvent("tutorial_complete", null)
    }

    fun signupBroadbandInterest() {
        firebaseAnalytics.logEvent("signup_broadband_interest", null)
    }

    fun broadbandInterest() {
        firebaseAnalytics.logEvent("broadband_interest", null)
    }
}
