/*
 * Request carrying a single nullable code that has no default value.
 */
package com.lorlatra.commonlibrary.model.request.login

import com.lorlatra.commonlibrary.common.BaseRequset

class TagRequest(
    var code: String?
) : BaseRequset()
