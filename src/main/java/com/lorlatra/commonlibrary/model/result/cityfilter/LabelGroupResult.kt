/*
 * Binds BaseListResult to LabelResult items and adds nothing of its own.
 */
package com.lorlatra.commonlibrary.model.result.cityfilter

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class LabelGroupResult : BaseListResult<LabelResult>()
