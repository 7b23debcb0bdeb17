package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule

/**
 * ArrayList<CustomerSchedule>
 */
internal class CustomerScheduleListType : TypeToken<ArrayList<CustomerSchedule>>()
