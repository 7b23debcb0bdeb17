/*
 * Names BaseListResult specialised to CustomerSourceResult items as its own class.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class CustomerSourceGroupResult : BaseListResult<CustomerSourceResult>()
