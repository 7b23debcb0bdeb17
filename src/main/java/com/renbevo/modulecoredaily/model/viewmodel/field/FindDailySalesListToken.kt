/*
 * Gson TypeToken that keeps ArrayList<FindDailySalesResult> so a response parses as that list.
 */
package com.renbevo.modulecoredaily.model.viewmodel.field

import com.google.gson.reflect.TypeToken
import com.renbevo.modulecoredaily.model.result.FindDailySalesResult
import java.util.ArrayList

class FindDailySalesListToken : TypeToken<ArrayList<FindDailySalesResult>>()
