/*
 * Specializes the generic BaseListResult so its items are BuildResult entries.
 */
package com.lorlatra.commonlibrary.model.result.login

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class BuildGroupResult : BaseListResult<BuildResult>() {
}
