/*
 * Holds optional title and message arrays, and either may be null.
 */
package com.torsarix.experience.common.rest.model

class Content(val title: Array<String>?, val message: Array<String>?)
