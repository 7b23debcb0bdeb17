/*
 * Team list request holding an optional user ID, null by default.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class TeamListRequest(var userId: String? = null) : BaseRequset()
