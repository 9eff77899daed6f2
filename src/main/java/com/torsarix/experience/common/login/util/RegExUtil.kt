/*
 * Validates login form inputs, and each check returns an enum naming the first failed rule. Cases
 * are tested in order: null first, then text that is empty after trimming, then length or pattern.
 * Trimming with it <= ' ' strips spaces and control characters from both ends.
 */
package com.torsarix.experience.common.login.util

object RegExUtil {

  enum class PASSWORD_CHECKS { NULL, EMPTY, TOO_SHORT, TOO_LONG, OK }

  fun checkPassword(password: String?): PASSWORD_CHECKS {
    return when {
      password == null -> return PASSWORD_CHECKS.NULL
      password.trim { it <= ' ' }.isEmpty() -> return PASSWORD_CHECKS.EMPTY
      // Lengths count the trimmed text: "  abc12345 " trims to 8 characters and passes, so 8 to 30
      // inclusive is OK.
      password.trim { it <= ' ' }.length < 8 -> return PASSWORD_CHECKS.TOO_SHORT
      password.trim { it <= ' ' }.length > 30 -> return PASSWORD_CHECKS.TOO_LONG
      else -> PASSWORD_CHECKS.OK
    }
  }

  enum class EMAIL_CHECKS { NULL, EMPTY, NOT_PASSED_REGEX, OK }

  fun checkEmail(email: String?): EMAIL_CHECKS {
    return when {
      email == null -> EMAIL_CHECKS.NULL
      email.trim { it <= ' ' }.isEmpty() -> EMAIL_CHECKS.EMPTY
      !Regex("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\" +
              "@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
              "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+").matches(email) ->
          EMAIL_CHECKS.NOT_PASSED_REGEX
      else -> EMAIL_CHECKS.OK
    }
  }

  enum class HSP_CHECKS { NULL, EMPTY, OK }

  fun checkHsp(hsp: String?): HSP_CHECKS {
    return when {
      hsp == null -> HSP_CHECKS.NULL
      hsp.trim { it <= ' ' }.isEmpty() -> HSP_CHECKS.EMPTY
      else -> HSP_CHECKS.OK
    }
  }

  enum class REFERRAL_CHECKS { NULL, EMPTY, TOO_SHORT, OK }

  fun checkReferral(referral: String?): REFERRAL_CHECKS {
    return when {
      referral == null -> return REFERRAL_CHECKS.NULL
      referral.trim { it <= ' ' }.isEmpty() -> return REFERRAL_CHECKS.EMPTY
      // There is no upper length limit, so any trimmed length of 6 or more is OK.
      referral.trim { it <= ' ' }.length < 6 -> return REFERRAL_CHECKS.TOO_SHORT
      else -> REFERRAL_CHECKS.OK
    }
  }

}
