/*
 * Specializes BaseListResult for RevisitCustomerListResult items and adds no members of its own.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class RevisitCustomerListGroupResult : BaseListResult<RevisitCustomerListResult>()
