/*
 * Keeps ArrayList<DataSummaryBean>'s generic type at runtime for Gson parsing.
 */
package com.renbevo.modulemanager.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.DataSummaryBean

class DataSummaryListToken : TypeToken<ArrayList<DataSummaryBean>>()
