/*
 * Request body carrying one nullable user ID, extending BaseRequset.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BuildRequest(var userId: String?) : BaseRequset()
