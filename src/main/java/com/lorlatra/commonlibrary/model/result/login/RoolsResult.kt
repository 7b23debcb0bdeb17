/*
 * List response of RoleBean items; all behaviour comes from BaseListResult.
 */
package com.lorlatra.commonlibrary.model.result.login

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class RoolsResult : BaseListResult<RoleBean>() {

}
