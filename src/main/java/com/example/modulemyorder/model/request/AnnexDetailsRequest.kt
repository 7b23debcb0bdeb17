/*
 * Holds one nullable annex id as a BaseRequset request object.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AnnexDetailsRequest(var annexId: String?) : BaseRequset()
