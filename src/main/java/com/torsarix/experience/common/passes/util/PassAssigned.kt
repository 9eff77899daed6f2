/*
 * Wraps one AccessPass in a data class so it travels as a distinct typed value.
 */
package com.torsarix.experience.common.passes.util

import com.torsarix.experience.common.rest.model.AccessPass

data class PassAssigned(val accessPass: AccessPass)
