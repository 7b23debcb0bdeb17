/*
 * Bundles a customer number with its list data, maintenance entries and schedules; every field is
 * nullable and defaults to null.
 */
package com.renbevo.modulecorecustomer.model.result.customer

data class CustomerListGroupResult(
    var cunstomerNumber: Int? = null,
    var customerListVos: CustomerListVos? = null,
    var customerMaintain: List<CustomerMaintain>? = null,
    var schedules: List<Schedule>? = null
)
