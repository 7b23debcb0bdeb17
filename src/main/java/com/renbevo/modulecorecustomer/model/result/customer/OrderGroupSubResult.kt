/*
 * Specializes BaseListResult for OrderSubResult items and adds no members of its own.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class OrderGroupSubResult : BaseListResult<OrderSubResult>()
