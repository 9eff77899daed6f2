/*
 * Holds a notification code with an optional entity id and content; Gson maps entityId to the
 * entity_id key.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.PushNotificationCode
import com.google.gson.annotations.SerializedName

class PushNotification(
        val code : PushNotificationCode,
        @SerializedName("entity_id")
        val entityId: String?,
        val content : Content?
)
