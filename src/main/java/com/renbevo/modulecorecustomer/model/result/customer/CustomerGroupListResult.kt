/*
 * Specialises BaseListResult for CustomerListResult items and adds no members.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class CustomerGroupListResult : BaseListResult<CustomerListResult>()
