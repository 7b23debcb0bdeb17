/*
 * Request carrying only an optional user id, which defaults to null.
 */
package com.lorlatra.commonlibrary.model.request.login

import com.lorlatra.commonlibrary.common.BaseRequset

class PersonalRequest(var userId: String?=null) : BaseRequset()
