/*
 * Carries an optional building id and user id, both null by default.
 */
package com.lorlatra.commonlibrary.model.request.call

import com.lorlatra.commonlibrary.common.BaseRequset

class AdviserPrivacyRequest(var buildingId: String? = null, var userId: String? = null) : BaseRequset()
