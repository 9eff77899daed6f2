/*
 * Validates nullable text inputs for a password, username, email, hsp and referral, and each check
 * returns its own enum of outcomes. Every check tests in the same order: null, then blank after
 * trimming, then length limits, then a regex where one exists. The first failing step decides the
 * result.
 */
package com.torsarix.experience.userapp.login.util

object RegExUtil {

    enum class PASSWORD_CHECKS{
        NULL,
        EMPTY,
        TOO_SHORT,
        TOO_LONG,
        OK
    }

    fun checkPassword(password: String?):PASSWORD_CHECKS{
        if(password == null)
            return PASSWORD_CHECKS.NULL
        // The trim removes leading and trailing characters whose code is at or below a space, so
        // input made only of whitespace or control characters counts as EMPTY.
        if(password!!.trim { it <= ' ' }.isEmpty())
            return PASSWORD_CHECKS.EMPTY
        if(password!!.trim { it <= ' ' }.length < 4)
            return PASSWORD_CHECKS.TOO_SHORT
        // Together with the check above, only a trimmed length of exactly 4 gives OK; for example
        // " 12345 " trims to 5 and returns TOO_LONG.
        if(password!!.trim { it <= ' ' }.length > 4)
            return PASSWORD_CHECKS.TOO_LONG
        return PASSWORD_CHECKS.OK
    }

    enum class USERNAME_CHECKS{
        NULL,
        EMPTY,
        TOO_SHORT,
        TOO_LONG,
        NOT_PASSED_REGEX,
        OK
    }

    fun checkUsername(username: String?):USERNAME_CHECKS{
        if(username == null)
            return USERNAME_CHECKS.NULL
        if(username!!.trim { it <= ' ' }.isEmpty())
            return USERNAME_CHECKS.EMPTY
        if(username!!.trim { it <= ' ' }.length < 5)
            return USERNAME_CHECKS.TOO_SHORT
        if(username!!.trim { it <= ' ' }.length > 30)
            return USERNAME_CHECKS.TOO_LONG
        // Alphanumeric runs joined by single '.', '_' or '-' characters: "john.doe" passes, while
        // "john..doe" and "_john" fail.
        val regex = Regex("^[A-Za-z0-9]+(?:[\\._-][A-Za-z0-9]+)*\$")
        // The regex tests the untrimmed username, so " johnd" passes the length checks but fails
        // here.
        if(!regex.matches(username)){
            return USERNAME_CHECKS.NOT_PASSED_REGEX
        }
        return USERNAME_CHECKS.OK
    }

    enum class EMAIL_CHECKS{
        NULL,
        EMPTY,
        NOT_PASSED_REGEX,
        OK
    }

    fun checkEmail(email: String?):EMAIL_CHECKS{
        if(email == null)
            return EMAIL_CHECKS.NULL
        if(email!!.trim { it <= ' ' }.isEmpty())
            return EMAIL_CHECKS.EMPTY
        // The pattern is a local part of 1 to 256 allowed characters, then '@', a domain label
        // starting alphanumeric, then one or more dot-led labels; matches() requires the whole
        // untrimmed string to fit.
        val regex = Regex("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
        )
        if(!regex.matches(email)){
            return EMAIL_CHECKS.NOT_PASSED_REGEX
        }
        return EMAIL_CHECKS.OK
    }

    enum class HSP_CHECKS{
        NULL,
        EMPTY,
        OK
    }

    fun checkHsp(hsp: String?):HSP_CHECKS{
        if(hsp == null)
            return HSP_CHECKS.NULL
        if(hsp.trim { it <= ' ' }.isEmpty())
            return HSP_CHECKS.EMPTY
        return HSP_CHECKS.OK
    }

    enum class REFERRAL_CHECKS{
        NULL,
        EMPTY,
        TOO_SHORT,
        OK
    }

    fun checkReferral(referral: String?):REFERRAL_CHECKS{
        if(referral == null)
            return REFERRAL_CHECKS.NULL
        if(referral.trim { it <= ' ' }.isEmpty())
            return REFERRAL_CHECKS.EMPTY
        // Length is counted after trimming, so "abcd" is TOO_SHORT and "abcde" is OK.
        if(referral.trim { it <= ' ' }.length < 5)
            return REFERRAL_CHECKS.TOO_SHORT
        return REFERRAL_CHECKS.OK
    }

}
