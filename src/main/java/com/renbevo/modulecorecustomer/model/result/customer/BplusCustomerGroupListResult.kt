/*
 * List result typed to BplusCustomerListResult items, adding no members.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

class BplusCustomerGroupListResult: BaseListResult<BplusCustomerListResult>()
