/*
 * Gives Gson the generic type for parsing a JSON array into an ArrayList of CustomerSchedule,
 * which getStatus uses.
 */
package com.renbevo.modulemanager.model.viewmodel.distribute

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import java.util.ArrayList

class CustomerScheduleListType : TypeToken<ArrayList<CustomerSchedule>>()
