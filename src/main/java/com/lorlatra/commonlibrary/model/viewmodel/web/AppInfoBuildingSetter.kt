/*
 * Copies the building fields of a personal-info result onto one JSBaseRequest whenever it is
 * invoked as a callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.model.request.JSBaseRequest
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult

/** Applies buildingId and buildingName from PersonalInfoResult onto the request. */
internal class AppInfoBuildingSetter(
    private val request: JSBaseRequest,
) : (PersonalInfoResult?) -> Unit {
    override fun invoke(result: PersonalInfoResult?) {
        // A null result sets both fields to null rather than leaving earlier values.
        request.buildingId = result?.buildingId
        request.buildingName = result?.buildingName
    }
}
