/*
 * A Gson TypeToken subclass that captures the generic type ArrayList<DailyModeConfigResult> for
 * parsing a JSON array.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult

import java.util.ArrayList

class DailyModeConfigListToken : TypeToken<ArrayList<DailyModeConfigResult>>() {
}
