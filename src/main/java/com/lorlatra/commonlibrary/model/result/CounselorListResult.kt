/*
 * List response whose items are CounselorResult entries, built on BaseListResult.
 */
package com.lorlatra.commonlibrary.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class CounselorListResult : BaseListResult<CounselorResult>()
