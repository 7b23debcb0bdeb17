/*
 * Declares no fields of its own, so it carries only what BaseRequset defines.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class PullCheckInRequest : BaseRequset()
