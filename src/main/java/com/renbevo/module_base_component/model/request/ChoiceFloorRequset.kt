/*
 * Request body carrying a nullable team id and user id.
 */
package com.renbevo.module_base_component.model.request

data class ChoiceFloorRequset(
        var teamId: String?,
        var userId: String?
)
