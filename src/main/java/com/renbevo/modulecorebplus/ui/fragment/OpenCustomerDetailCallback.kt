/*
 * Opens customer details through RoutePaths with the customerId and userCustomerId of a
 * CheckSignResult; a null result passes both ids as null.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.renbevo.module_base_component.constants.RoutePaths

/**
 * 扫码签到后跳转客户详情
 */
internal class OpenCustomerDetailCallback(private val result: CheckSignResult?) : () -> Unit {
  override fun invoke() {
    RoutePaths.instance.openCustomerDetailsByType(
      result?.customerId,
      result?.userCustomerId
    )
  }
}
