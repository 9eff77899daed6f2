/*
 * Pairs a username with a password as one immutable value.
 */
package com.torsarix.experience.common.rest.model

data class Credential(val username: String, val password: String)
