/*
 * A list response whose items are ReceiveTaskBean; all its behaviour comes from BaseListResult.
 */
package com.renbevo.modulemanager.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class ReceiveTaskResult : BaseListResult<ReceiveTaskBean>() {
}
