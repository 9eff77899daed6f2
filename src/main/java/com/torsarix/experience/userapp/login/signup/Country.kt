/*
 * Country records whose toString shows only the name; COUNTRIES lists just Kenya.
 */
package com.torsarix.experience.userapp.login.signup

data class  Country (val code: String, val name: String, val dialCode: String){
    override fun toString(): String {
        return name
    }
}

val COUNTRIES = arrayOf(
  Country("KE", "Kenya", "+254")
)
